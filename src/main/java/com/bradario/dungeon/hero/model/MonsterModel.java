/*
 * Runtime state for one monster, built by name from MonsterData for a given wave. HP, XP, gold and
 * damage are scaled as floor(base * wave^exponent), each with a GameConfig exponent, while move
 * speed stays at its base value. currentHp is held per instance and is kept inside [0, max] by
 * changeHp.
 */
package com.bradario.dungeon.hero.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.data.JsonData;
import com.bradario.dungeon.data2.MonsterData;
import com.bradario.dungeon.state.GameConfig;
import com.bradario.dungeon.state.HitType;
import com.bradario.dungeon.state.NamedItem;
import com.bradario.dungeon.state.Stat;

public class MonsterModel extends NamedItem {
    private MonsterData data;
    /**
     * Base of the power scaling. Wave 1 leaves stats unscaled, and wave 0 with a positive exponent
     * scales every stat to 0.
     */
    private int waveNumber;


    private float currentHp;

    public static MonsterModel create(String name, int waveNumber) {
        MonsterModel m = new MonsterModel();
        m.data = JsonData.get(MonsterData.class, name);

        m.name = name;
        m.waveNumber = waveNumber;
        return m;
    }

    private Stat getStat(String statName) {
        // The stat must exist in the data, since a missing key gives null and getValue then
        // throws.
        return getStats().get(statName);
    }

    private float getScaledStat(String statName) {
        // HP and XP share monsterWaveExponent; damage and gold use their own exponents.
        return getStatForWave(statName, GameConfig.monsterWaveExponent);
    }

    private float getStatForWave(String statName, float scale) {
        float val = getStat(statName).getValue();
        // 50 base HP at wave 4 with exponent 0.5 gives floor(50 * 2) = 100.
        return (float) Math.floor(val * Math.pow(waveNumber, scale));
    }

    private float getBaseStat(String statName) {
        return getStat(statName).getValue();
    }

    @Override
    public String getName() {
        // Takes the name from the data object rather than the name field.
        return data.getName();
    }

    public String getDisplayName() {
        return data.displayName;
    }

    public ObjectMap<String, Stat> getStats() {
        return data.stats;
    }

    public String getBehavior() {
        return data.behavior;
    }

    public HitType getDamageHit() {
        // The scaled damage becomes the hit multiplier.
        float multiplier = getStatForWave(StatIds.damage, GameConfig.monsterDamageWaveExponent);
        return HitType.COMMON.setMultiplier(multiplier);

    }

    public float getCurrentHp() {
        return currentHp;
    }

    public void setCurrentHp(float hp) {
        currentHp = hp;
    }

    public void fullRestore() {
        setCurrentHp(getMaxHp());
    }

    public float getMaxHp() {
        return getScaledStat(StatIds.hp);
    }

    /**
     * Current HP stays within 0 and max HP, so it never exceeds max HP.
     */
    public void changeHp(float val) {
        currentHp += val;
        // Healing 20 at 90/100 gives 100, and a hit of 200 gives 0.
        currentHp = MathUtils.clamp(currentHp, 0, getMaxHp());
    }

    public float getMoveSpeed() {
        return getBaseStat(StatIds.moveSpeed);
    }

    public int getXpReward() {
        // The cast truncates the already floored value.
        return (int) getScaledStat(StatIds.xp);
    }

    public int getGoldReward() {
        return (int) getStatForWave(StatIds.gold, GameConfig.monsterGoldWaveExponent);
    }


    public boolean isDead() {
        // Below 1 counts as dead, matching Hero.isDead.
        return currentHp < 1;
    }

    public boolean hasBlood() {
        return data.hasBlood;
    }

    public String getSkeleton() {
        return data.getSkeleton();
    }

    @Override
    public String toString() {
        return "MonsterModel{" +
                "name='" + getDisplayName() + '\'' +
                ", hp=" + getMaxHp() +
                ", waveNumber=" + waveNumber +
                '}';

    }
}
