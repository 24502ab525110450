package com.bradario.dungeon.hero.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.bradario.dungeon.state.GameConfig;
import com.bradario.dungeon.common.Colors;

/**
 * Contains upgrade and display settings for different thing qualities.
 * */
public class ThingQuality implements Json.Serializable {
    /**
     * All fields are derived from shortName through setShortName; only the name is saved.
     */
    public int chanceStep;
    public int maxUpgrades;
    public int baseChance;
    public int baseBonus;
    public int levelsPerBonus;
    public int rollbackChance;
    public Color uiColor;
    public Color dropColor;
    public String shortName = "";

    /**
     * Writes nothing; the owner stores the short name itself.
     */
    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonValue) {
        // Expects the JSON value to be the bare quality name string.
        String quality = jsonValue.asString();
        setShortName(quality);
    }

    /**
     * Unrecognised names, including the empty string, fall into the last branch; baseChance and
     * baseBonus are the same for every quality.
     */
    public ThingQuality setShortName(String name) {
        shortName = name;

        baseChance = GameConfig.baseWinReward;
        baseBonus = GameConfig.minRound;
        // "A", "S" and "R" are matched case-sensitively.
        if (name.equals("A")) {
            chanceStep = GameConfig.waveBonus;
            maxUpgrades = GameConfig.eliteCount;
            levelsPerBonus = GameConfig.eliteStep;
            rollbackChance = GameConfig.bossWaveSize;
            uiColor = Colors.paleYellow;
            dropColor = Colors.orange;
        } else if (name.equals("S")) {
            chanceStep = GameConfig.bossWaveBonus;
            maxUpgrades = GameConfig.shopSlots;
            levelsPerBonus = GameConfig.shopStep;
            rollbackChance = GameConfig.dailyRewardCap;
            uiColor = Colors.lavender;
            dropColor = Colors.pink;
        } else if (name.equals("R")) {
            chanceStep = GameConfig.dailyRewardStep;
            maxUpgrades = GameConfig.questCount;
            levelsPerBonus = GameConfig.questStep;
            rollbackChance = GameConfig.rewardCap;
            uiColor = Colors.salmon;
            dropColor = Colors.coral;
        } else {
            chanceStep = GameConfig.roundStep;
            maxUpgrades = GameConfig.spawnLimit;
            levelsPerBonus = GameConfig.spawnStep;
            rollbackChance = GameConfig.waveSize;
            uiColor = Colors.white;
            dropColor = Colors.brightWhite;
        }
        return this;
    }

    @Override
    public String toString() {
        return "ThingQuality{" +
                "chanceStep=" + chanceStep +
                ", rollbackChance=" + rollbackChance +
                ", uiColor=" + uiColor +
                ", dropColor=" + dropColor +
                ", shortName='" + shortName + '\'' +
                '}';
    }

}
