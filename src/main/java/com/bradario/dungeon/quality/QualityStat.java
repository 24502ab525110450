/*
 * Settings for one stat that can be generated, read from JSON: a name taken from the entry key, an
 * integer pick chance, a type string compared against the three TYPE constants, and separate flat
 * ("common") and percent value ranges. Each range is filled from a [min, max, step] array.
 */
package com.bradario.dungeon.quality;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class QualityStat implements Json.Serializable {
    public static String TYPE_ANY = "ANY";
    public static String TYPE_COMMON = "COMMON";
    public static String TYPE_PERCENT = "PERCENT";

    public String name;
    public int chance;
    public String type;
    /**
     * Both ranges start with StatRange's defaults, and read overwrites them.
     */
    public StatRange common = new StatRange();
    public StatRange percent = new StatRange();

    @Override
    public void write(Json json) {
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        name = jsonData.name;
        chance = jsonData.getInt("chance");

        // Each array needs at least three entries in min, max, step order, because setValues reads
        // indexes 0 to 2.
        Array<Float> vals = json.readValue(Array.class, Float.class, jsonData.get("common"));
        common.setValues(vals);

        vals = json.readValue(Array.class, Float.class, jsonData.get("percent"));
        percent.setValues(vals);

        type = jsonData.getString("type");
    }

    @Override
    public String toString() {
        return "QualityStat{" +
                "chance=" + chance +
                ", common=" + common +
                ", percent=" + percent +
                '}';
    }
}
