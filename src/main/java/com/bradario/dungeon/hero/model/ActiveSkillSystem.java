/*
 * Keeps the hero's active skills keyed by skill id, plus a map from slot id to the skill id placed
 * there. The array constructor builds one fresh skill per allowed id. A deserialized instance is
 * then folded in through copyFrom, which keeps only ids the receiving system already holds. write
 * and read persist both maps under StorageKeys names.
 */
package com.bradario.dungeon.hero.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.storage.StorageKeys;

public class ActiveSkillSystem implements Json.Serializable {
    public static int maxSlots = 3;

    /**
     * Skill id to skill, in insertion order.
     */
    private OrderedMap<String, ActiveSkill> skills = new OrderedMap<>();
    /**
     * Slot id to skill id; one skill id may appear under several slots.
     */
    private OrderedMap<String, String> usedSlots = new OrderedMap<>();

    public ActiveSkillSystem() {
    }

    public ActiveSkillSystem(String[] allowedSkills) {
        createSkills(allowedSkills);
    }

    public void copyFrom(ActiveSkillSystem src) {
        // Replaces skill objects only for ids already present here. With allowed {as_mine,
        // as_drone} and loaded {as_mine, as_grenade}, only as_mine is taken and as_grenade is
        // dropped.
        for (ObjectMap.Entry<String, ActiveSkill> e : src.skills.entries())
            if (skills.containsKey(e.key))
                skills.put(e.key, e.value);

        // Runs after the skill pass and keeps a slot assignment only when its skill id exists
        // here. Slots absent from src keep their current assignment.
        for (ObjectMap.Entry<String, String> u : src.usedSlots.entries()) {
            String slotId = u.key;
            String skillId = u.value;
            if (skills.containsKey(skillId)) {
                usedSlots.put(slotId, skillId);
            }
        }
    }

    private void createSkills(String[] allowedSkills) {
        for (String skillId : allowedSkills)
            skills.put(skillId, ActiveSkill.create(skillId));
    }


    public ObjectMap<String, ActiveSkill> getSkills() {
        return skills;
    }

    public void activateSkill(String skillId) {
        // The id must be present; an unknown id gives null and the buy call throws
        // NullPointerException.
        ActiveSkill s = skills.get(skillId);
        s.buy();
    }

    public void assignSlot(String slotId, String skillId) {
        // Stores the id without checking it against skills; getUsedSkills later maps an unknown id
        // to null.
        usedSlots.put(slotId, skillId);
    }

    public OrderedMap<String, ActiveSkill> getUsedSkills() {
        // Builds a new slot-ordered map from slot id to skill object, so callers can change it
        // without touching usedSlots.
        OrderedMap<String, ActiveSkill> m = new OrderedMap<>();
        for (ObjectMap.Entry<String, String> e : usedSlots) {
            m.put(e.key, findSkill(e.value));
        }
        return m;
    }

    private ActiveSkill findSkill(String id) {
        return skills.containsKey(id) ? skills.get(id) : null;
    }

    public boolean isUsed(ActiveSkill skill) {
        // Compares the skill's name with the slot values using equals rather than identity.
        return usedSlots.containsValue(skill.getName(), false);
    }

    @Override
    public String toString() {
        return "ActiveSkillSystem{" +
                "skills=" + skills +
                ", used=" + usedSlots +
                '}';
    }

    @Override
    public void write(Json json) {
        json.writeValue(StorageKeys.skillListKey, skills);
        json.writeValue(StorageKeys.usedKey, usedSlots);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        if (jsonData.has(StorageKeys.skillListKey)) {
            JsonValue readSkills = jsonData.get(StorageKeys.skillListKey);
            // Each saved skill entry passes through GameUtils.removeClassTag before the map is
            // read with ActiveSkill as its value type.
            for (JsonValue v : readSkills)
                GameUtils.removeClassTag(v);
            // Replaces the whole skill map. When the key is absent, the map built at construction
            // stays in place.
            skills = json.readValue(OrderedMap.class, ActiveSkill.class, readSkills);
        }

        if (jsonData.has(StorageKeys.usedKey))
            usedSlots = json.readValue(OrderedMap.class, String.class, jsonData.get(StorageKeys.usedKey));

    }
}
