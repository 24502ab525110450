/*
 * Models one owned item: a template looked up by name in JsonData gives base stats and display
 * fields, a ThingQuality gives upgrade odds, cap, bonus and colors, and procedural stats add
 * per-instance extras. allStats holds template plus procedural stats and is what leveling syncs;
 * proceduralStats holds only the extras and is saved with id, level, quality letter, count and
 * extra data. buy rolls a chance that shrinks with each level and may roll back a level on
 * failure. Costs and shop price come from GameConfig tables keyed by the template's required
 * level. Instances come from the create factories, copy or JSON read, each of which loads the
 * template first.
 */
package com.bradario.dungeon.hero.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.scene.SecureCounter;
import com.bradario.dungeon.data.JsonData;
import com.bradario.dungeon.state.GameConfig;
import com.bradario.dungeon.state.Stat;
import com.bradario.dungeon.data2.ThingWrapper;
import com.bradario.dungeon.common.GameUtils;

/**
 * Class represent single thing instance with it's own stats, level and quality.
 */
public class ThingModel extends LeveledThing implements Json.Serializable {

    /**
     * Keys shared by write and read; both sides must use the same strings.
     */
    private static String proceduralStatsKey = "proceduralStats";
    private static String qualityKey = "quality";
    private static String countKey = "count";
    private static String otherDataKey = "otherData";

    /**
     * getProceduralStats selects stats whose names start with this prefix.
     */
    private static String proceduralPrefix = "ps_";

    private static String materialType = "material";
    private static String weaponType = "weapon";

    /**
     * Neither is saved; read rebuilds both from the name through loadTemplate.
     */
    private transient ThingWrapper template;
    private transient OrderedMap<String, Stat> allStats = new OrderedMap<>();
    private OrderedMap<String, Stat> proceduralStats = new OrderedMap<>();
    private ThingQuality quality = new ThingQuality();
    /**
     * A fresh instance counts as one item.
     */
    private SecureCounter count = new SecureCounter(1L);
    private ObjectMap<String, Object> extraData = new ObjectMap<>();

    /**
     * Private, so other code builds instances through create.
     */
    private ThingModel() {
    }

    public String getDisplayName() {
        // Falls back to the list of stat labels when the template description is empty.
        return template.description.isEmpty() ? getShortText() : template.description;
    }

    public void setQuality(String name) {
        quality.setShortName(name);
    }

    public void addStats(OrderedMap<String, Stat> stats) {
        // Stats go into both maps, so they display and level with the rest yet stay apart for
        // saving; a name already present is replaced.
        allStats.putAll(stats);
        proceduralStats.putAll(stats);
    }

    @Override
    public OrderedMap<String, Stat> getStats() {
        return allStats;
    }

    @Override
    public boolean buy() {
        // At the cap it returns false and nothing changes.
        if (canUpgrade()) {
            boolean success = rollChance(getChance());
            if (success) {
                upgrade();
                GameUtils.logMessage("buy " + (level - 1) + " -> " + level);
            } else {
                GameUtils.logMessage("fail");
                // Rollback is a second roll made only after a failure and only above level 0: at
                // level 3, a failed upgrade followed by a successful rollback roll leaves level 2.
                if (rollChance(quality.rollbackChance) && level > 0) {
                    downgrade();
                    GameUtils.logMessage("+ rollback " + (level + 1) + " -> " + level);
                }
            }
            return success;
        }
        return false;
    }

    public void upgradeWithoutRoll() {
        upgrade();
    }

    private boolean rollChance(int chance) {
        // Draws 1 to 100 inclusive, so a chance of 30 succeeds on 30 of 100 values; 100 or more
        // always succeeds, 0 or less never does.
        return MathUtils.random(1, 100) <= chance;
    }

    public int getChance() {
        // With baseChance 90, chanceStep 10 and level 3, the chance is 60.
        return quality.baseChance - quality.chanceStep * level;
    }

    @Override
    public int getMaxLevel() {
        return quality.maxUpgrades;
    }

    public long getTotalCost() {
        // Gem cost for the required level plus half of each upgrade cost already paid, times the
        // count; at level 2 with a level cost of 100 and a positive exponent that is 50 + 100
        // added to the gem cost.
        long price = GameConfig.levelGemCost.get(getRequiredLevel());

        for (int i = 1; i < level + 1; i++) {
            price += costForLevel(i - 1) / 2;
        }
        return price * count.getValue();
    }

    public long getNextCost() {
        // costForLevel takes the level being upgraded from, so the current level prices the next
        // step.
        return costForLevel(level);
    }

    private long costForLevel(int lvl) {
        // Cost grows as 1 + lvl^thingUpgradeCostExponent, truncated to long; level 0 gives a factor of 1.
        long x = 1 + (long) Math.pow(lvl, GameConfig.thingUpgradeCostExponent);
        return x * GameConfig.levelUpgradeCost.get(getRequiredLevel());
    }

    public int getBonus() {
        // Float division then floor: level 7, levelsPerBonus 3 and baseBonus 1 give 2 + 1 = 3.
        return MathUtils.floor(level / (float) quality.levelsPerBonus) + quality.baseBonus;
    }

    public String getType() {
        return template.type;
    }

    public String getTotalCostText() {
        return "" + getTotalCost();
    }

    public String getNextCostText() {
        return "" + getNextCost();
    }

    public String getBonusText() {
        return "" + getBonus();
    }

    public String getChanceText() {
        return getChance() + "%";
    }

    public Color getUiColor() {
        return quality.uiColor;
    }

    public Color getDropColor() {
        return quality.dropColor;
    }

    public String getLevelText() {
        return level > 0 ? "+" + level : "";
    }

    public String getBaseName() {
        return template.displayName;
    }

    public String getFullName() {
        String res = "" + template.displayName;
        // Appends the quality letter only when it is non-empty.
        if (!quality.shortName.isEmpty()) {
            res += " (" + quality.shortName + ")";
        }
        return res;
    }

    public String getSignedLevel() {
        return level > 0 ? "+" + level : "";
    }

    public String getIconName() {
        return template.uiSprite;
    }

    public OrderedMap<String, String> getTextStats() {
        return template.paramsString;
    }

    public OrderedMap<String, Float> getFloatStats() {
        return template.paramsFloat;
    }

    public Array<Stat> getProceduralStats() {
        Array<Stat> result = new Array<>();
        for (ObjectMap.Entry<String, Stat> entry : getStats()) {
            // Results follow the insertion order of allStats.
            if (entry.key.startsWith(proceduralPrefix)) {
                result.add(entry.value);
            }
        }
        return result;
    }

    public long getShopPrice() {
        // Items with no coin entry for their required level cost 0 in the shop.
        return GameConfig.levelCoinCost.containsKey(template.requiredLevel) ? GameConfig.levelCoinCost.get(template.requiredLevel) : 0;
    }

    public String getBehavior() {
        return template.behavior;
    }

    public int getCount() {
        // The counter's long value is cast to int.
        return (int) count.getValue();
    }

    public boolean isMaterial() {
        return getType().equals(materialType);
    }

    public boolean isWeapon() {
        return getType().equals(weaponType);
    }

    public String getCountText() {
        // Empty when the count is 1 or less, so single items show no number.
        return count.getValue() > 1 ? "" + count.getValue() : "";
    }

    /**
     * The template's requiredLevel, which also keys the cost tables.
     */
    public int getRequiredLevel() {
        return template.requiredLevel;
    }

    public void addCount(int v) {
        count.add(v);
    }

    public void setCount(int v) {
        count.setValue(v);
    }

    public void removeCount(int v) {
        // Removal adds -v to the counter.
        count.add(-v);
    }

    /**
     * any data that you need to store in a model
     */
    public void setData(String key, Object value) {
        extraData.put(key, value);
    }

    /**
     * any data that you need to store in a model
     */
    public Object getData(String key) {
        // Null for keys never set.
        return extraData.containsKey(key) ? extraData.get(key) : null;
    }

    public static ThingModel create(String model, String quality) {
        ThingModel res = new ThingModel();
        res.loadTemplate(model);
        res.setQuality(quality);
        return res;
    }

    public static ThingModel create(String model, String quality, OrderedMap<String, Stat> procedural) {
        ThingModel res = new ThingModel();
        res.loadTemplate(model);
        res.setQuality(quality);
        // Procedural stats go in after the template's, so they override template stats of the same
        // name.
        res.addStats(procedural);
        return res;
    }

    public ThingModel copy() {
        // Rebuilds from name, quality letter and procedural stats only; level, count and extra
        // data start fresh.
        return ThingModel.create(getName(), quality.shortName, proceduralStats);
    }

    private void loadTemplate(String model) {
        name = model;
        template = JsonData.get(ThingWrapper.class, model);
        // Template stats go in first so later procedural entries can override them.
        allStats.putAll(template.stats);
    }

    @Override
    public void read(Json json, JsonValue value) {
        super.read(json, value);
        // super.read sets name, which loadTemplate needs, so this order cannot change.
        loadTemplate(name);

        if (value.has(proceduralStatsKey)) {
            JsonValue statsValue = value.get(proceduralStatsKey);
            for (JsonValue statValue : statsValue) {
                GameUtils.removeClassTag(statValue);
            }
            OrderedMap<String, Stat> savedStats = json.readValue(OrderedMap.class, Stat.class, statsValue);
            addStats(savedStats);
        }
        quality.setShortName(value.get(qualityKey).asString());
        count = json.readValue(SecureCounter.class, value.get(countKey));
        if (value.has(otherDataKey)) {
            extraData = json.readValue(ObjectMap.class, value.get(otherDataKey));
        }
        // Runs last so every stat, template and procedural, takes the saved level.
        syncLevels();
    }

    @Override
    public void write(Json json) {
        super.write(json);
        // Only procedural stats are saved; template stats return from the template on read.
        json.writeValue(proceduralStatsKey, proceduralStats);
        json.writeValue(qualityKey, quality.shortName);
        json.writeValue(countKey, count);
        json.writeValue(otherDataKey, extraData);
    }

    @Override
    public String toString() {
        return "ThingModel{" +
                "wrapper=" + template +
                ", allStats=" + allStats +
                ", proceduralStats=" + proceduralStats +
                ", quality=" + quality +
                ", count=" + count +
                '}';
    }
}
