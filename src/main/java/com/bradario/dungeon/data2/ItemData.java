/*
 * Holds an item definition read from JSON: the id becomes the inherited name, and the item also
 * has a display name, an ordered stat map and a sprite name, all of them required keys.
 */
package com.bradario.dungeon.data2;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.state.NamedItem;
import com.bradario.dungeon.state.Stat;

public class ItemData extends NamedItem implements Json.Serializable {
    public OrderedMap<String, Stat> stats;
    public String displayName;
    public String sprite;

    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        name = jsonData.get("id").asString();
        displayName = jsonData.get("name").asString();
        stats = json.readValue(OrderedMap.class, Stat.class, jsonData.get("stats"));
        sprite = jsonData.get("sprite").asString();
    }

    @Override
    public String toString() {
        // The text shows only the id and the stats, not the display name or the sprite.
        return "{" +
                name +
                ", " + stats +
                '}';
    }
}
