/*
 * Holds one ability definition loaded through the libGDX Json reader. read copies the id into the
 * inherited name, then reads the display name, an ordered stat map, the start price, the cooldown,
 * an optional duration and two sprite names. write emits nothing, so an ability can be loaded but
 * not saved back.
 */
package com.bradario.dungeon.data2;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.state.NamedItem;
import com.bradario.dungeon.state.Stat;

public class Ability extends NamedItem implements Json.Serializable {
    public OrderedMap<String, Stat> stats;
    public long startPrice;
    public float cooldown, duration = 0;
    public String uiSprite, gameSprite;
    public String displayName;

    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        name = jsonData.get("id").asString();
        displayName = jsonData.get("name").asString();
        stats = json.readValue(OrderedMap.class, Stat.class, jsonData.get("stats"));
        startPrice = jsonData.get("startPrice").asLong();
        cooldown = jsonData.get("cooldown").asFloat();
        // duration is the only optional key and stays 0 when absent; for the other keys, get
        // returns null and asString then fails.
        if (jsonData.has("duration")) {
            duration = jsonData.get("duration").asFloat();
        }
        uiSprite = jsonData.get("uiSprite").asString();
        gameSprite = jsonData.get("gameSprite").asString();
    }
}
