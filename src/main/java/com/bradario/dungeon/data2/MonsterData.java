/*
 * Holds a monster definition read from JSON: the id, the stat map and the behavior are required,
 * while hasBlood and skeleton keep their field defaults when absent.
 */
package com.bradario.dungeon.data2;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.state.NamedItem;
import com.bradario.dungeon.state.Stat;

public class MonsterData extends NamedItem implements Json.Serializable {
    public ObjectMap<String, Stat> stats;
    public String behavior;
    public boolean hasBlood = false;
    public String skeleton = "";
    public String displayName;

    @Override
    public void write(Json json) {

    }

    /**
     * An empty skeleton, which is the default when the key is missing, falls back to the monster's
     * name, so a monster with id X uses skeleton X unless the data gives one.
     */
    public String getSkeleton() {
        return skeleton.isEmpty() ? getName() : skeleton;
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        name = jsonData.get("id").asString();
        stats = json.readValue(ObjectMap.class, Stat.class, jsonData.get("stats"));
        behavior = jsonData.get("behavior").asString();
        if (jsonData.has("hasBlood")) {
            hasBlood = jsonData.getBoolean("hasBlood");
        }
        if (jsonData.has("skeleton")) {
            skeleton = jsonData.getString("skeleton");
        }
    }
}
