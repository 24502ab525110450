/*
 * Upgradeable mine point whose level starts at 1 and rises by one per upgrade up to the wrapper's
 * maxUpgradeLevel; that level drives both the coin capacity and the next upgrade's cost. The level
 * is saved and loaded alongside the parent's fields.
 */
package com.bradario.dungeon.map;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.data2.MinePointWrapper;
import com.bradario.dungeon.data2.PointWrapper;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.state.GameConfig;

public class MinePointModel extends PointModel {

    private int upgradeLevel = 1;

    public MinePointModel() {
    }

    public MinePointModel(String key) {
        super(MinePointWrapper.class, key);
    }

    public void upgrade() {
        if (!isMaxLevel()) {
            // Upgrading at or past the maximum is ignored, so this method never raises the level
            // beyond maxUpgradeLevel.
            upgradeLevel++;
        }
    }

    public int getUpgradeCost() {
        // Cost equals floor(startPrice * level^minePriceExponent); with startPrice 100, level 4 and
        // minePriceExponent 0.5 the cost is 200.
        return (int) Math.floor(getMineData().startPrice * Math.pow(upgradeLevel, GameConfig.minePriceExponent));
    }

    public int getCapacity() {
        // Capacity grows linearly with level; with startGiveCoins 10 and stepGiveCoins 5, level 3
        // gives 10 + 5 * 3 = 25.
        return getMineData().startGiveCoins + getMineData().stepGiveCoins * upgradeLevel;
    }

    public int getRechargeSeconds() {
        return 60;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public boolean isMaxLevel() {
        return upgradeLevel >= getMineData().maxUpgradeLevel;
    }

    /**
     * At max level the text is only the translated max word, without a number.
     */
    public String getLevelText() {
        return isMaxLevel() ? Translator.get(MessageKeys.maxKey) : Translator.get(MessageKeys.levelKey) + " " + getUpgradeLevel();
    }

    @Override
    protected PointWrapper getWrapper() {
        return getMineData();
    }

    protected MinePointWrapper getMineData() {
        return (MinePointWrapper) super.getWrapper();
    }

    @Override
    protected Class getWrapperClass() {
        return MinePointWrapper.class;
    }

    @Override
    public String toString() {
        return "MinePointModel{" +
                "upgradeLevel=" + upgradeLevel +
                '}';
    }

    @Override
    public void write(Json json) {
        super.write(json);
        json.writeValue("upgradeLevel", upgradeLevel);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        // getInt without a default throws when the key is absent, so saved data must contain
        // upgradeLevel.
        upgradeLevel = jsonData.getInt("upgradeLevel");
    }
}
