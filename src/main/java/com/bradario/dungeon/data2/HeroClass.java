/*
 * Loads a hero class from JSON and writes its stats into a StatBlock. read fills the base stats,
 * the per-stat factors and two arrays of skill ids. applyTo then sets the base stats and sets hp
 * and mp again from the race's values scaled by the class factors, so it needs a HeroRace whose
 * stats are already loaded. write emits nothing.
 */
package com.bradario.dungeon.data2;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.hero.model.StatIds;
import com.bradario.dungeon.state.NamedItem;
import com.bradario.dungeon.state.Stat;
import com.bradario.dungeon.state.StatBlock;

import java.util.Arrays;

/**
 * Основной класс для получения базовых значения статистик для героя.
 */
public class HeroClass extends NamedItem implements Json.Serializable {
    private ObjectMap<String, Stat> baseStats;
    /**
     * Multipliers keyed by stat id; applyFactors reads only the hp and mp entries and unboxes them
     * into floats, so both entries must be present.
     */
    private ObjectMap<String, Float> factorCalcStats;
    private String[] passiveSkillIds;
    private String[] activeSkillIds;


    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        name = jsonData.getString("id");
        baseStats = json.readValue(ObjectMap.class, Stat.class, jsonData.get("baseStats"));
        factorCalcStats = json.readValue(ObjectMap.class, Float.class, jsonData.get("factorCalcStats"));
        passiveSkillIds = json.readValue(String[].class, jsonData.get("passiveSkillIds"));
        activeSkillIds = json.readValue(String[].class, jsonData.get("activeSkillIds"));
    }

    /**
     * Установит данный объект статистик в таблицу.
     */
    public void applyTo(HeroRace race, StatBlock statBlock) {
        // The order matters: the class base stats go in first, then applyFactors sets hp and mp
        // again, so the final hp and mp come from the race and the factors.
        statBlock.setBaseStats(baseStats);
        applyFactors(race, statBlock);
    }

    /**
     * For example, an hp factor of 1.5 and a race hp of 100 give a flat hp base stat of 150; mp is
     * computed the same way. The remaining two arguments to Stat.create are always zero.
     */
    private void applyFactors(HeroRace race, StatBlock statBlock) {
        float hpFactor = factorCalcStats.get(StatIds.hp);
        float mpFactor = factorCalcStats.get(StatIds.mp);
        float hpBase = race.getStats().get(StatIds.hp).getValue();
        float mpBase = race.getStats().get(StatIds.mp).getValue();

        statBlock.setBaseStat(StatIds.hp, Stat.create(StatIds.hp, Stat.TYPE_FLAT, hpFactor * hpBase, 0.0F, 0));
        statBlock.setBaseStat(StatIds.mp, Stat.create(StatIds.mp, Stat.TYPE_FLAT, mpBase * mpFactor, 0.0F, 0));
    }

    @Override
    public String toString() {
        return "HeroClass{" +
                "baseStats=" + baseStats +
                ", factorCalcStats=" + factorCalcStats +
                ", passiveSkillIds=" + Arrays.toString(passiveSkillIds) +
                ", activeSkillIds=" + Arrays.toString(activeSkillIds) +
                '}';
    }

    public String[] getPassiveSkillIds() {
        return passiveSkillIds;
    }

    public String[] getActiveSkillIds() {
        return activeSkillIds;
    }
}
