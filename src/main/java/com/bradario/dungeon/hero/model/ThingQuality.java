/*
 * Maps a quality letter to upgrade tuning and colors: setShortName fills every field from
 * GameConfig, with "A", "S" and "R" each getting their own set and any other name, including the
 * empty default, taking the B values. Base chance and base bonus are the same for every quality.
 * write emits nothing, and read expects the JSON value to be a plain string, which it passes to
 * setShortName.
 */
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
     * Percentage points the upgrade chance drops per level.
     */
    public int chanceStep;
    public int maxUpgrades;
    public int baseChance;
    public int baseBonus;
    public int levelsPerBonus;
    /**
     * Percent chance of losing a level after a failed upgrade.
     */
    public int rollbackChance;
    public Color uiColor;
    public Color dropColor;
    public String shortName = "";

    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonValue) {
        String quality = jsonValue.asString();
        setShortName(quality);
    }

    /**
     * Until this runs, the int fields are 0 and the colors null; it returns this so calls can be
     * chained.
     */
    public ThingQuality setShortName(String name) {
        shortName = name;

        baseChance = GameConfig.qualityBaseChance;
        baseBonus = GameConfig.qualityBaseBonus;
        // Matching is case-sensitive, so "a" falls through to the B values.
        if (name.equals("A")) {
            chanceStep = GameConfig.chanceStepA;
            maxUpgrades = GameConfig.maxUpgradesA;
            levelsPerBonus = GameConfig.levelsPerBonusA;
            rollbackChance = GameConfig.rollbackChanceA;
            uiColor = Colors.paleYellow;
            dropColor = Colors.orange;
        } else if (name.equals("S")) {
            chanceStep = GameConfig.chanceStepS;
            maxUpgrades = GameConfig.maxUpgradesS;
            levelsPerBonus = GameConfig.levelsPerBonusS;
            rollbackChance = GameConfig.rollbackChanceS;
            uiColor = Colors.lavender;
            dropColor = Colors.pink;
        } else if (name.equals("R")) {
            chanceStep = GameConfig.chanceStepR;
            maxUpgrades = GameConfig.maxUpgradesR;
            levelsPerBonus = GameConfig.levelsPerBonusR;
            rollbackChance = GameConfig.rollbackChanceR;
            uiColor = Colors.salmon;
            dropColor = Colors.coral;
        } else {
            chanceStep = GameConfig.chanceStepB;
            maxUpgrades = GameConfig.maxUpgradesB;
            levelsPerBonus = GameConfig.levelsPerBonusB;
            rollbackChance = GameConfig.rollbackChanceB;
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
