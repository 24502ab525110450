/*
 * Holds translation tables read from JSON: the id becomes the inherited name, and data becomes a
 * map from string keys to inner maps.
 */
package com.bradario.dungeon.data2;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.state.NamedItem;

public class TranslationWrapper extends NamedItem implements Json.Serializable {
    public ObjectMap<String, ObjectMap<String, String>> data;

    @Override
    public String toString() {
        return "TranslationWrapper{" +
                "data=" + data +
                '}';
    }

    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        name = jsonData.get("id").asString();
        // The element class given to the reader is the raw ObjectMap, so each nested JSON object
        // is read as an inner map of its own key-value pairs.
        data = json.readValue(ObjectMap.class, ObjectMap.class, jsonData.get("data"));
    }
}
