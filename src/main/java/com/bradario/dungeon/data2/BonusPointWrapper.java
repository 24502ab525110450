/*
 * Extends the map point data with a bonusStats map: read lets PointWrapper fill the shared fields
 * first, then merges the bonusStats object into the ordered map created at construction.
 */
package com.bradario.dungeon.data2;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.state.Stat;

public class BonusPointWrapper extends PointWrapper {
    public OrderedMap<String, Stat> bonusStats = new OrderedMap<>();

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        bonusStats.putAll(json.readValue(OrderedMap.class, Stat.class, jsonData.get("bonusStats")));
    }

    @Override
    public String toString() {
        return "BonusPointWrapper{" +
                "bonusStats=" + bonusStats +
                '}';
    }
}
