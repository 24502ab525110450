/*
 * Passive skill whose stat levels combine the bought level from ThingKind with a bonus level that
 * Hero sets from stat totals. syncLevels writes that sum into every stat of the ItemData
 * definition, and getEffects hands those stats to Hero as modifiers. The level label shows both
 * parts against the configured maximum.
 */
package com.bradario.dungeon.hero.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.data.JsonData;
import com.bradario.dungeon.data2.ItemData;
import com.bradario.dungeon.state.GameConfig;
import com.bradario.dungeon.state.Stat;

public class PassiveSkill extends ThingKind implements Json.Serializable {
    private ItemData data;

    private int bonusLevel = 0;

    private PassiveSkill() {
    }

    public void setBonusLevel(int bonusLevel) {
        this.bonusLevel = bonusLevel;
        // Re-syncs immediately so that the stats reflect the new bonus before Hero adds them as
        // modifiers.
        syncLevels();
    }

    @Override
    public OrderedMap<String, Stat> getStats() {
        return data.stats;
    }

    @Override
    public int getMaxLevel() {
        return GameConfig.passiveSkillMaxLevel;
    }

    @Override
    protected void syncLevels() {
        // Level 3 with bonus 2 sets every stat's level to 5.
        for (Stat s : data.stats.values())
            s.level = level + bonusLevel;
    }

    @Override
    public String levelLabel() {
        // Level 3 with bonus 2 renders "3+2", then the separator, then the max level; with no
        // bonus, just "3".
        String bonusLevelStr = bonusLevel > 0 ? "+" + bonusLevel : "";
        return level + bonusLevelStr + MessageKeys.pathSeparator + getMaxLevel();
    }

    @Override
    public String getDisplayName() {
        return data.displayName;
    }

    @Override
    public String getUiSprite() {
        return data.sprite;
    }

    public OrderedMap<String, Stat> getEffects() {
        // The same map as getStats; Hero adds it under the skill id.
        return data.stats;
    }

    public static PassiveSkill create(String name) {
        PassiveSkill o = new PassiveSkill();
        o.data = JsonData.get(ItemData.class, name);
        o.name = name;
        return o;
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        // super.read restores the name first, so the definition is looked up only afterwards.
        data = JsonData.get(ItemData.class, name);
        syncLevels();
    }

    @Override
    public String toString() {
        return "PassiveSkill{" +
                data.stats +
                '}';
    }
}
