/*
 * Holds a named list of string ids read from JSON: the id key becomes the inherited name and the
 * things array becomes a string Array. write emits nothing.
 */
package com.bradario.dungeon.data2;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.bradario.dungeon.state.NamedItem;

public class ThingListWrapper extends NamedItem implements Json.Serializable {
    public Array<String> things;

    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        name = jsonData.get("id").asString();
        things = json.readValue(Array.class, String.class, jsonData.get("things"));
    }
}
