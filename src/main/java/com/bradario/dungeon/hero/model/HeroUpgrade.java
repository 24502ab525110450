/*
 * Holds the level and price curve of one purchasable hero upgrade, where the price grows as
 * startPrice times level^priceExp. Only level is non-transient; the other values come from the
 * constructor.
 */
package com.bradario.dungeon.hero.model;

public class HeroUpgrade {
    private int level = 1;
    private transient float bonusStep = 0.25f;

    private transient int startPrice = 100;
    private transient float priceExp = 1.5f;

    public HeroUpgrade(int startLevel, float bonusStep, int startPrice, float priceExp) {
        this.level = startLevel;
        this.bonusStep = bonusStep;
        this.startPrice = startPrice;
        this.priceExp = priceExp;
    }

    public int getPrice() {
        // With startPrice 100 and exponent 1.5, level 4 costs floor(100 * 8) = 800.
        return (int) Math.floor(startPrice * Math.pow(level, priceExp));
    }

    public void increaseLevel() {
        level++;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Not range-checked; Hero sets loaded levels here before applying upgrades.
        this.level = level;
    }

    public float getBonusStep() {
        return bonusStep;
    }

    @Override
    public String toString() {
        return "HeroUpgrade{" +
                "level=" + level +
                ", bonusStep=" + bonusStep +
                ", startPrice=" + startPrice +
                ", priceExp=" + priceExp +
                '}';
    }
}
