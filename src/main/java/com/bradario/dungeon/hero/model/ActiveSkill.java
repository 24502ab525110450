/*
 * Wraps one ability definition, looked up by name through JsonData, and exposes its stats,
 * sprites, mana cost and cooldown. The level and name live in the ThingKind base. An instance
 * comes either from create or from deserialization, and both paths resolve the Ability data from
 * the name.
 */
package com.bradario.dungeon.hero.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.data.JsonData;
import com.bradario.dungeon.data2.Ability;
import com.bradario.dungeon.state.GameConfig;
import com.bradario.dungeon.state.Stat;

public class ActiveSkill extends ThingKind {
    private Ability data;

    @Override
    public OrderedMap<String, Stat> getStats() {
        return data.stats;
    }

    @Override
    public int getMaxLevel() {
        return GameConfig.activeSkillMaxLevel;
    }

    public long getUpgradeCost() {
        // Cost is (level^priceMultiplier truncated to long, plus one) times startPrice. For
        // example, with level 2, multiplier 2 and startPrice 50 the cost is (4 + 1) * 50 = 250,
        // and any fractional power is dropped before the +1.
        return ((long) Math.pow(level, GameConfig.priceMultiplier) + 1L) * data.startPrice;
    }

    @Override
    public String getDisplayName() {
        return data.displayName;
    }

    @Override
    public String getUiSprite() {
        return data.uiSprite;
    }

    public String getIconPath() {
        return data.gameSprite;
    }

    public Stat getManaCost() {
        // Returns null when the ability's stats have no manaConsume entry.
        return data.stats.get(StatIds.manaConsume);
    }

    public float getCooldown() {
        return data.cooldown;
    }

    public static ActiveSkill create(String name) {
        ActiveSkill item = new ActiveSkill();

        item.data = JsonData.get(Ability.class, name);
        item.name = name;
        return item;
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        // super.read restores the name first, so the definition can only be looked up after it.
        // syncLevels then runs against the freshly resolved data.
        data = JsonData.get(Ability.class, name);
        syncLevels();
    }

    @Override
    public String toString() {
        return "ActiveSkill{" +
                data +
                '}';
    }
}
