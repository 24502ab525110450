/*
 * Base data for a map point, read from JSON and extended by the bonus, boss, mine and open
 * variants, each of which calls this read first. The id becomes the inherited name, alongside a
 * type, a power value, a map file, a display name, a description and lists of monster and boss
 * ids.
 */
package com.bradario.dungeon.data2;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.bradario.dungeon.state.NamedItem;

public class PointWrapper extends NamedItem implements Json.Serializable {
    public String type, tmxFile, displayName, description;
    public int power;
    public int microwaveCount;
    public Array<String> monsters = new Array<>();
    public Array<String> bosses = new Array<>();

    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        name = jsonData.getString("id");
        // microwaveCount is the only optional key and defaults to 0; the other getString and
        // getInt calls throw when their key is missing.
        microwaveCount = jsonData.has("microwaveCount") ? jsonData.getInt("microwaveCount") : 0;
        type = jsonData.getString("type");
        power = jsonData.getInt("power");
        tmxFile = jsonData.getString("tmxFile");
        displayName = jsonData.getString("name");
        description = jsonData.getString("description");
        // addAll appends to the lists created at construction, so ids already present are kept.
        monsters.addAll(json.readValue(Array.class, String.class, jsonData.get("monsters")));
        bosses.addAll(json.readValue(Array.class, String.class, jsonData.get("bosses")));
    }

    @Override
    public String toString() {
        return "PointWrapper{" +
                "type='" + type + '\'' +
                ", power=" + power +
                ", microwaveCount=" + microwaveCount +
                ", tmxFile='" + tmxFile + '\'' +
                ", name='" + displayName + '\'' +
                ", description='" + description + '\'' +
                ", monsters=" + monsters +
                ", bosses=" + bosses +
                '}';
    }
}
