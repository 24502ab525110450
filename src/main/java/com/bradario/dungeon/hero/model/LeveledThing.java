/*
 * Base for anything with an upgrade level capped by getMaxLevel and an ordered map of stats from
 * getStats; both defaults here return 0 and null, so subclasses override them. upgrade, downgrade
 * and reset all go through setLevel, which copies the new level into every stat so stat text
 * follows the level. Only the id and level are saved to JSON.
 */
package com.bradario.dungeon.hero.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.state.NamedItem;
import com.bradario.dungeon.state.Stat;
import com.bradario.dungeon.common.MessageKeys;

public class LeveledThing extends NamedItem implements Json.Serializable {
    protected int level = 0;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        syncLevels();
    }

    public void upgrade() {
        // Clamping keeps upgrade at or below the cap: with a max of 5 at level 5 the result stays
        // 5.
        int newLevel = MathUtils.clamp(level + 1, 0, getMaxLevel());
        setLevel(newLevel);
    }

    public void downgrade() {
        setLevel(level - 1);
    }

    /**
     * The base purchase always succeeds; ThingModel overrides it with a random roll.
     */
    public boolean buy() {
        upgrade();
        return true;
    }


    public void reset() {
        setLevel(0);
    }

    public boolean canUpgrade() {
        return level < getMaxLevel();
    }

    public boolean isMaxed() {
        return level >= getMaxLevel();
    }

    public String levelLabel() {
        // Level and cap joined by MessageKeys.pathSeparator, for example 3 and 10 around the
        // separator.
        return level + MessageKeys.pathSeparator + getMaxLevel();
    }

    public String getDetailText() {
        String res = "";
        // Concatenates each non-hidden stat's change text in map order, one per line with a
        // trailing newline; an empty string if every stat is hidden.
        for (ObjectMap.Entry<String, Stat> entry : getStats().entries()) {
            if (!entry.value.hidden) {
                res += entry.value.getChangeText() + "\n";
            }
        }
        return res;
    }

    public String getShortText() {
        String res = "";
        for (ObjectMap.Entry<String, Stat> entry : getStats().entries()) {
            if (!entry.value.hidden) {
                res += entry.value.getLabel() + "\n";
            }
        }
        return res;
    }

    // Pushes the current level into every stat.
    protected void syncLevels() {
        // Stats keep their own copy of the level, so this must run after every level change for
        // their text to match.
        for (Stat stat : getStats().values()) {
            stat.level = level;
        }
    }
    public boolean hasStat(String n) {
        return getStats().containsKey(n);
    }

    public Stat getStat(String n) {
        // Returns null for names that are not keys.
        return hasStat(n) ? getStats().get(n) : null;
    }

    public OrderedMap<String, Stat> getStats() {
        return null;
    }

    public int getMaxLevel() {
        return 0;
    }

    @Override
    public void write(Json json) {
        json.writeValue("id", name);
        json.writeValue("upLevel", level);
    }

    @Override
    public void read(Json json, JsonValue jsonValue) {
        name = jsonValue.get("id").asString();
        level = jsonValue.get("upLevel").asInt();
    }
}
