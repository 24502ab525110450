/*
 * Extends the map point data with two string-to-float maps, qualityChances and dropChances, read
 * after PointWrapper has filled the shared fields.
 */
package com.bradario.dungeon.data2;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

public class BossPointWrapper extends PointWrapper {
    public ObjectMap<String, Float> qualityChances = new OrderedMap<>();
    public ObjectMap<String, Float> dropChances = new OrderedMap<>();

    @Override
    public void read(Json json, JsonValue jsonData) {
        // The base fields load first, then both maps are merged with putAll into the maps created
        // at construction, so existing keys are kept and matching ones overwritten.
        super.read(json, jsonData);
        qualityChances.putAll(json.readValue(OrderedMap.class, Float.class, jsonData.get("qualityChances")));
        dropChances.putAll(json.readValue(OrderedMap.class, Float.class, jsonData.get("dropChances")));
    }

    @Override
    public String toString() {
        return "BossPointWrapper{" +
                "qualityChances=" + qualityChances +
                ", dropChances=" + dropChances +
                '}';
    }
}
