/*
 * Generator configuration read from JSON. The "quality" object becomes a map from quality name to
 * QualitySetting, and "requiredStats" becomes a string-to-string map. Only reading is implemented,
 * because write adds nothing to the output.
 */
package com.bradario.dungeon.quality;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.state.NamedItem;

public class GeneratorData extends NamedItem implements Json.Serializable {
    public ObjectMap<String, QualitySetting> qualities;
    public ObjectMap<String, String> requiredStats;

    @Override
    public void write(Json json) {
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        qualities = json.readValue(ObjectMap.class, QualitySetting.class, jsonData.get("quality"));
        requiredStats = json.readValue(ObjectMap.class, String.class, jsonData.get("requiredStats"));
    }

    @Override
    public String toString() {
        return "GeneratorData{" +
                "quality=" + qualities +
                ", requiredStats=" + requiredStats +
                '}';
    }
}
