/*
 * A passive stat entry read from JSON: an integer pick chance plus a "vals" array whose first two
 * entries give the integer minimum and maximum for the roll.
 */
package com.bradario.dungeon.quality;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class QualityPassive implements Json.Serializable {
    public int chance;
    public int min, max;

    @Override
    public void write(Json json) {
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        chance = jsonData.getInt("chance");

        // vals needs at least two entries, or get throws. Any entries after the second are
        // ignored.
        Array<Integer> vals = json.readValue(Array.class, Integer.class, jsonData.get("vals"));
        min = vals.get(0);
        max = vals.get(1);
    }

    @Override
    public String toString() {
        return "QualityPassive{" +
                "chance=" + chance +
                ", min=" + min +
                ", max=" + max +
                '}';
    }
}
