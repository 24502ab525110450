/*
 * Tracks the hero's level and accumulated XP against a cached threshold for the next level. Hero
 * adds XP and asks canLevelUp, and each levelUp carries surplus XP into the new level.
 */
package com.bradario.dungeon.hero.model;

import com.bradario.dungeon.state.GameConfig;

public class HeroLevel {
    private long nextLevelXp = 0;
    private int level = 1;
    private long xp = 0;

    public HeroLevel(int level, long xp) {
        this.level = level;
        this.xp = xp;
        this.nextLevelXp = calculateNextLevelXp();
    }

    /**
     * Also true with XP far above the threshold; levelUp must be called again for each further
     * level.
     */
    public boolean canLevelUp() {
        return xp >= nextLevelXp;
    }

    public void addXp(long val) {
        xp += val;
    }


    public void levelUp() {
        level++;
        // Surplus carries over: with a threshold of 100 and 130 XP, the level rises and 30 XP
        // remains.
        xp -= nextLevelXp;
        // Recomputed after the increment, so the threshold is for the new level.
        nextLevelXp = calculateNextLevelXp();
    }

    /**
     * Threshold is floor(scale * level^exponent) and is recomputed only on construction and level-up.
     */
    public long calculateNextLevelXp() {
        // With scale 100 and exponent 1.5, level 4 needs 100 * 8 = 800.
        double scale = GameConfig.heroXpScale;
        double exponent = GameConfig.heroXpExponent;
        return (long) Math.floor(scale * (Math.pow(level, exponent)));
    }

    public int getLevel() {
        return level;
    }

    public long getXp() {
        return xp;
    }

    public long getNextLevelXp() {
        return nextLevelXp;
    }

    public boolean isMaxLevel() {
        // levelUp itself does not check this; Hero checks it before calling.
        return level >= GameConfig.heroMaxLevel;
    }

    @Override
    public String toString() {
        return "HeroLevel{" +
                "nextLevelXp=" + nextLevelXp +
                ", level=" + level +
                ", xp=" + xp +
                '}';
    }

}
