/*
 * One quality tier read from JSON, naming how many regular stats and how many passive stats an
 * item of that tier receives.
 */
package com.bradario.dungeon.quality;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class QualitySetting implements Json.Serializable {
    public String name;

    public int statCount;
    public int passiveCount;

    @Override
    public void write(Json json) {
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // The name is the JSON key of this entry, not a field inside it.
        name = jsonData.name;
        statCount = jsonData.getInt("statCount");
        passiveCount = jsonData.getInt("passiveCount");
    }

    @Override
    public String toString() {
        return "\nQualitySetting{" +
                "statCount=" + statCount +
                ", passiveCount=" + passiveCount +
                '}';
    }
}
