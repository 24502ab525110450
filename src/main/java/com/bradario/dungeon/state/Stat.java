/*
 * Describes one upgradeable stat: a base value, a bonus added every upgradePerLevel levels, a flat
 * or percent type and a current level. valueAt computes the value at any level, the text methods
 * format it with sign and percent mark, and the Json methods save it and load either a full object
 * or a bare value string.
 */
package com.bradario.dungeon.state;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.bradario.dungeon.common.GameUtils;

public class Stat implements Json.Serializable {
    private static String NAME_KEY = "name";
    private static String VAL_KEY = "val";
    private static String UP_KEY = "up";
    private static String UP_LEVEL_KEY = "uplv";
    private static String HIDDEN_KEY = "hidden";
    private static String UPGRADE_PER_LEVEL_KEY = "upgradePerLevel";
    public static int TYPE_FLAT = 0;
    public static int TYPE_PERCENT = 1;
    public String name;
    public int level;
    public int type = TYPE_FLAT;
    private float baseValue = 0;
    public float upgrade = 0;
    public boolean hidden = false;
    public int upgradePerLevel = 1;

    private Stat() {}

    public static Stat create(String name, int type, float value, float upgrade, int level, boolean hidden) {
        Stat stat = create(name, type, value, upgrade, level);
        stat.hidden = hidden;
        return stat;
    }

    public static Stat create(String name, int type, float value, float upgrade, int level) {
        Stat stat = new Stat();
        stat.name = name;
        stat.type = type;
        stat.baseValue = value;
        stat.upgrade = upgrade;
        stat.level = level;
        return stat;
    }

    public void setValues(float base, float upgrade, int level) {
        baseValue = base;
        this.upgrade = upgrade;
        this.level = level;
    }

    public float valueAt(int lvl) {
        // Example: base 5, upgrade 2, upgradePerLevel 3, level 7 gives floor(7/3) = 2 steps, so 5
        // + 4 = 9.0 after rounding to one decimal.
        float upgradeBonus = (MathUtils.floor((float) lvl/upgradePerLevel)) * upgrade;
        return GameUtils.roundToDecimals(baseValue + upgradeBonus, 1);
    }

    public float getValue() {
        return valueAt(level);
    }

    public boolean isPercent() {
        return type == TYPE_PERCENT;
    }

    public String getLabel() {
        return name + " " + getCurrentText();
    }

    public String getCurrentText() {
        return formatValue(level);
    }

    public String getNextText() {
        return formatValue(level + 1);
    }

    public String getChangeText() {
        return getLabel() + " > " + getNextText();
    }

    private String formatValue(int lvl) {
        float value = valueAt(lvl);
        // Only positive values get a plus, e.g. +9.0%, 0.0 or -2.5.
        return (value > 0 ? "+" : "") + value + (isPercent() ? "%" : "");
    }

    @Override
    public void write(Json json) {
        json.writeValue(NAME_KEY, name);
        // The base is saved as level-0 text such as +5.0%, so the percent mark carries the type
        // and Float.parseFloat accepts the leading plus.
        json.writeValue(VAL_KEY, formatValue(0));
        // The upgrade is written as a bare number, so on reading the type comes from val whenever
        // val exists.
        json.writeValue(UP_KEY, upgrade);
        json.writeValue(UP_LEVEL_KEY, level);
        json.writeValue(HIDDEN_KEY, hidden);
        json.writeValue(UPGRADE_PER_LEVEL_KEY, upgradePerLevel);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // An object with val or up is read field by field; anything else is taken as a bare value
        // such as 10% keyed by the stat name.
        if (jsonData.has(VAL_KEY) || jsonData.has(UP_KEY)) {
            //full json set
            readFields(jsonData);
        } else {
            readSimple(jsonData);
        }
    }

    private void readFields(JsonValue jsonData) {
        String value = null;
        String up = null;
        if (jsonData.has(NAME_KEY)) {
            name = jsonData.getString(NAME_KEY);
        } else {
            // Without a name entry, the JSON key of this object becomes the name.
            name = jsonData.name;
        }
        boolean hasValue = jsonData.has(VAL_KEY);
        boolean hasUpgrade = jsonData.has(UP_KEY);
        boolean hasLevel = jsonData.has(UP_LEVEL_KEY);
        boolean hasHidden = jsonData.has(HIDDEN_KEY);
        boolean hasUpgradePerLevel = jsonData.has(UPGRADE_PER_LEVEL_KEY);
        if (hasValue) {
            value = jsonData.get(VAL_KEY).asString();
        }
        if (hasUpgrade) {
            up = jsonData.get(UP_KEY).asString();
        }
        // The type follows val when present and up only when val is absent; fields missing from
        // the JSON keep their current values.
        if (hasValue && hasUpgrade) {
            type = parseType(value);
        } else if (hasValue) {
            type = parseType(value);
        } else if (hasUpgrade) {
            type = parseType(up);
        }
        if (hasValue)
            baseValue = parseValue(value);
        if (hasUpgrade)
            upgrade = parseValue(up);
        if (hasLevel) {
            level = jsonData.get(UP_LEVEL_KEY).asInt();
        }
        if (hasHidden) {
            hidden = jsonData.get(HIDDEN_KEY).asBoolean();
        }
        if (hasUpgradePerLevel) {
            upgradePerLevel = jsonData.get(UPGRADE_PER_LEVEL_KEY).asInt();
        }
    }

    private void readSimple(JsonValue jsonData) {
        name = jsonData.name;
        // A bare value sets only name, type and base value; upgrade, level and the other fields
        // keep what they held.
        String val = jsonData.asString();
        type = parseType(val);
        baseValue = parseValue(val);
    }

    private int parseType(String value) {
        return value.contains("%") ? TYPE_PERCENT : TYPE_FLAT;
    }

    private float parseValue(String value) {
        return Float.parseFloat(stripPercent(value));
    }

    private String stripPercent(String value) {
        return value.replace("%", "");
    }

    public void setUpgradePerLevel(int upgradePerLevel) {
        this.upgradePerLevel = upgradePerLevel;
    }

    @Override
    public String toString() {
        return "Stat{" + getLabel() + "}";
    }
}
