/*
 * Extends the map point data with one required string, whatOpen, read after PointWrapper fills the
 * shared fields; its text shows only that field.
 */
package com.bradario.dungeon.data2;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class OpenPointWrapper extends PointWrapper {
    public String whatOpen;

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        whatOpen = jsonData.getString("whatOpen");
    }

    @Override
    public String toString() {
        return "OpenPointWrapper{" +
                "whatOpen='" + whatOpen + '\'' +
                '}';
    }
}
