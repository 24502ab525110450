/*
 * Keeps an insertion-ordered map from skill name to PassiveSkill, built from a list of names or
 * read from JSON, and lets callers buy, reset or total the levels of those skills. merge takes
 * another system's instances only for names this map already holds, so it never adds unknown
 * skills. Saving writes the map under StorageKeys.skillsKey, and reading rebuilds it as
 * PassiveSkill values.
 */
package com.bradario.dungeon.hero.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.storage.StorageKeys;
import com.bradario.dungeon.common.GameUtils;

public class PassiveSkillSystem implements Json.Serializable {
    private OrderedMap<String, PassiveSkill> skills = new OrderedMap<>();

    public PassiveSkillSystem() {
    }

    /**
     * A repeated name in the array is created twice; the later instance replaces the first.
     */
    public PassiveSkillSystem(String[] skills) {
        loadSkills(skills);
    }

    public void merge(PassiveSkillSystem other) {
        for (ObjectMap.Entry<String, PassiveSkill> entry : other.skills) {
            if (skills.containsKey(entry.key)) {
                skills.put(entry.key, entry.value);
            }
        }
    }

    private void loadSkills(String[] names) {
        for (String s : names) {
            skills.put(s, PassiveSkill.create(s));
        }
    }

    public OrderedMap<String, PassiveSkill> getSkills() {
        return skills;
    }

    public void buySkill(String skill) {
        // The name must be a key of the map.
        skills.get(skill).buy();
    }

    public void resetAll() {
        for (PassiveSkill skill : skills.values()) {
            skill.reset();
        }
    }

    public int getTotalLevel() {
        int res = 0;
        for (PassiveSkill skill : skills.values()) {
            res += skill.getLevel();
        }
        return res;
    }

    @Override
    public String toString() {
        return "PassiveSkillSystem{" +
                "skills=" + skills +
                '}';
    }

    @Override
    public void write(Json json) {
        json.writeValue(StorageKeys.skillsKey, skills);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        if (jsonData.has(StorageKeys.skillsKey)) {
            JsonValue skillsValue = jsonData.get(StorageKeys.skillsKey);
            for (JsonValue value : skillsValue) {
                // Each entry passes through GameUtils.removeClassTag before the map is read as
                // PassiveSkill values.
                GameUtils.removeClassTag(value);
            }
            // Replaces the whole map, so skills absent from the save disappear; without the key
            // the map is left unchanged.
            skills = json.readValue(OrderedMap.class, PassiveSkill.class, skillsValue);
        }
    }
}
