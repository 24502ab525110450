/*
 * Models the player hero. Race and class definitions seed a StatBlock, and upgrades, equipped
 * items and passive skills are layered on as named modifier groups. Combat, regeneration and
 * reward helpers read totals and percent bonuses back from that block. Level and XP go through
 * HeroLevel, skills through PassiveSkillSystem and ActiveSkillSystem, and items through Equipment.
 * Use the two-id constructor, or the no-arg constructor followed by read, before any other call,
 * since race, class, level and the skill systems are null until initHero. Listeners hear about
 * free points, level, HP and MP changes.
 */
package com.bradario.dungeon.hero.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.data.JsonData;
import com.bradario.dungeon.data2.HeroClass;
import com.bradario.dungeon.data2.HeroRace;
import com.bradario.dungeon.state.GameConfig;
import com.bradario.dungeon.state.HitType;
import com.bradario.dungeon.state.Stat;
import com.bradario.dungeon.state.StatBlock;
import com.bradario.dungeon.state.StatUtils;
import com.bradario.dungeon.common.GameUtils;

public class Hero implements Json.Serializable {


    /**
     * Save keys. upgradeBonusKey also names the upgrade modifier group in stats, and useStat0Key
     * is looked up in a weapon's text stats.
     */
    static String classIdKey = "classId", raceIdKey = "raceId",
            levelKey = "level", xpKey = "xp", equipmentKey = "equipment", passiveSkillsKey = "passiveSkills",
            activeSkillsKey = "activeSkills", damageUpgradeKey = "damageUpgrade", hpUpgradeKey = "hpUpgrade",
            mpUpgradeKey = "mpUpgrade", useStat0Key = "useStat0", upgradeBonusKey = "upgradeBonus";
    /**
     * maxArmorScale bounds the hundreds-of-defense range in calculateDefenseReduction, maxArmorCap
     * caps percent reduction in applyDefense, and maxDodgeChance caps dodge percent.
     */
    private static float maxArmorScale = 11f, maxArmorCap = 60, maxDodgeChance = 50;
    /**
     * Core model data
     */
    private transient HeroRace race;
    private transient HeroClass heroClass;
    private HeroLevel level;

    private PassiveSkillSystem passiveSkills;
    private ActiveSkillSystem activeSkills;
    /**
     * Transient: initHero rebuilds it from the definitions on each load.
     */
    private transient StatBlock stats = new StatBlock();
    /**
     * Both start at 0, so a new hero counts as dead until fullRestore or restoreHp runs.
     */
    private transient float currentHp = 0, currentMp = 0;
    /**
     * Three flat zero stats that applyUpgrades rewrites in place and adds under upgradeBonusKey.
     */
    private transient OrderedMap<String, Stat> upgradeBonus = StatUtils.toMap(
            Stat.create(StatIds.hp, Stat.TYPE_FLAT, 0, 0, 0),
            Stat.create(StatIds.mp, Stat.TYPE_FLAT, 0, 0, 0),
            Stat.create(StatIds.damage, Stat.TYPE_FLAT, 0, 0, 0)
    );
    private Equipment equipment = new Equipment();
    /**
     * Each upgrade starts at level 1. The fourth argument is HeroUpgrade's price exponent, and
     * only the levels are saved.
     */
    private HeroUpgrade
            damageUpgrade = new HeroUpgrade(1,
            GameConfig.damageUpgradeStep,
            GameConfig.damageUpgradeStartPrice,
            GameConfig.reloadSpeed
    ),
            hpUpgrade = new HeroUpgrade(1,
                    GameConfig.hpUpgradeStep,
                    GameConfig.hpUpgradeStartPrice,
                    GameConfig.reloadSpeed
            ),
            mpUpgrade = new HeroUpgrade(1,
                    GameConfig.mpUpgradeStep,
                    GameConfig.mpStartPrice,
                    GameConfig.reloadSpeed
            );
    private transient Array<HeroListener> listeners = new Array<>();
    public Hero() {
    }

    public Hero(String raceId, String classId) {
        initDefault(raceId, classId);
    }

    public boolean isDamageUpgradeMaxed() {
        return damageUpgrade.getLevel() >= GameConfig.heroUpgradeMaxLevel;
    }

    public boolean isHpUpgradeMaxed() {
        return hpUpgrade.getLevel() >= GameConfig.heroUpgradeMaxLevel;
    }

    public int getDamageUpgradeCost() {
        return damageUpgrade.getPrice();
    }

    public int getDamageUpgradeLevel() {
        return damageUpgrade.getLevel();
    }

    public void upgradeDamage() {
        if (isDamageUpgradeMaxed()) return;
        damageUpgrade.increaseLevel();
        applyUpgrades();
    }

    /**
     * One purchase raises both HP and MP upgrades, so the price is the sum of both.
     */
    public int getHpMpUpgradeCost() {
        return hpUpgrade.getPrice() + mpUpgrade.getPrice();
    }

    public int getHpUpgradeLevel() {
        return hpUpgrade.getLevel();
    }

    public void upgradeHp() {
        // Only the HP level is checked against the cap; MP rises with it.
        if (isHpUpgradeMaxed()) return;

        hpUpgrade.increaseLevel();
        mpUpgrade.increaseLevel();
        applyUpgrades();
    }

    private void applyUpgrades() {
        // Levels are passed minus one, so the starting level 1 contributes step times 0.
        upgradeBonus.get(StatIds.hp).setValues(0, hpUpgrade.getBonusStep(), hpUpgrade.getLevel() - 1);
        upgradeBonus.get(StatIds.mp).setValues(0, mpUpgrade.getBonusStep(), mpUpgrade.getLevel() - 1);
        upgradeBonus.get(StatIds.damage).setValues(0, damageUpgrade.getBonusStep(), damageUpgrade.getLevel() - 1);
        stats.addModifiers(upgradeBonusKey, upgradeBonus);
    }

    private void initHero(String raceId, String classId, int level, int xp) {
        this.race = JsonData.get(HeroRace.class, raceId);
        this.heroClass = JsonData.get(HeroClass.class, classId);
        this.level = new HeroLevel(level, xp);

        // Fresh skill systems come from the class's id lists; read later merges saved state into
        // them.
        this.passiveSkills = new PassiveSkillSystem(heroClass.getPassiveSkillIds());
        this.activeSkills = new ActiveSkillSystem(heroClass.getActiveSkillIds());

        // Race goes first because the class applyTo also receives the race; the upgrade bonuses
        // follow.
        race.applyTo(stats);
        heroClass.applyTo(race, stats);
        applyUpgrades();
    }

    private void initDefault(String raceId, String classId) {
        initHero(raceId, classId, 1, 0);
    }

    public void addXp(long xp) {
        // At max level, incoming XP is discarded entirely.
        if (level.isMaxLevel()) return;

        // Adds the xp percent bonus: 100 XP with a 20% bonus adds 120.
        level.addXp(xp + getXpGain(xp));
        // levelUp runs once per call, so a large gain raises at most one level and the remainder
        // waits in xp for the next addXp.
        levelUp();
        // Fires even without a level-up, since the XP itself changed.
        notifyLevelChanged();
    }

    public boolean levelUp() {
        if (level.isMaxLevel() || !level.canLevelUp()) {
            return false;
        }

        level.levelUp();
        notifyLevelUp();
        notifyFreePointsChanged();
        return true;
    }

    public int getLevel() {
        return level.getLevel();
    }

    public boolean upgradePassive(String key) {
        if (getFreePoints() <= 0)
            return false;
        passiveSkills.buySkill(key);
        applyPassives();
        notifyFreePointsChanged();

        return true;
    }

    private void applyPassives() {
        for (ObjectMap.Entry<String, PassiveSkill> entry : passiveSkills.getSkills()) {
            // The total of the stat whose id equals the skill id, truncated to int, becomes that
            // skill's bonus level, so a total of 2.7 gives 2. The skill's effects are then added
            // as a modifier group under its id.
            int bonus = (int) stats.getTotal(entry.key);
            entry.value.setBonusLevel(bonus);
            stats.addModifiers(entry.key, entry.value.getEffects());
        }
    }

    public int getFreePoints() {
        // Each level above 1 grants one point, minus the levels spent: level 5 with 3 passive
        // levels bought leaves 1.
        return level.getLevel() - 1 - passiveSkills.getTotalLevel();
    }

    public void activateSkill(String name) {
        activeSkills.activateSkill(name);
    }

    public void equip(String slot, ThingModel loaded) {
        equipment.equip(slot, loaded);
        // The modifier group uses the slot id, so unequip can remove it by the same key. Passives
        // are re-applied because items can change their bonus levels.
        stats.addModifiers(slot, loaded.getStats());
        applyPassives();
    }

    public void unequip(String slot) {
        equipment.unequip(slot);
        stats.removeModifiers(slot);
        applyPassives();
    }

    public ThingModel getItem(String slot) {
        return equipment.getItem(slot);
    }

    public StatBlock getStats() {
        return stats;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public OrderedMap<String, PassiveSkill> getPassiveSkills() {
        return passiveSkills.getSkills();
    }

    public ObjectMap<String, ActiveSkill> getActiveSkills() {
        return activeSkills.getSkills();
    }

    public void resetPassives() {
        passiveSkills.resetAll();
        notifyFreePointsChanged();
    }

    public void assignActiveSkill(String slot, String val) {
        activeSkills.assignSlot(slot, val);
    }

    public OrderedMap<String, ActiveSkill> getUsedActiveSkills() {
        return activeSkills.getUsedSkills();
    }

    public boolean isSkillUsed(ActiveSkill skill) {
        return activeSkills.isUsed(skill);
    }

    @Override
    public void write(Json json) {


        // Saves race and class by name and level and XP as numbers. Stats, HP and MP are transient
        // and are not written.
        json.writeValue(raceIdKey, race.getName());
        json.writeValue(classIdKey, heroClass.getName());
        json.writeValue(levelKey, level.getLevel());
        json.writeValue(xpKey, level.getXp());

        json.writeValue(equipmentKey, equipment);
        json.writeValue(passiveSkillsKey, passiveSkills);
        json.writeValue(activeSkillsKey, activeSkills);
        json.writeValue(damageUpgradeKey, damageUpgrade.getLevel());
        json.writeValue(hpUpgradeKey, hpUpgrade.getLevel());
        json.writeValue(mpUpgradeKey, mpUpgrade.getLevel());
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Upgrade levels are set before initHero so that its applyUpgrades call uses the loaded
        // levels.
        damageUpgrade.setLevel(jsonData.getInt(damageUpgradeKey));
        hpUpgrade.setLevel(jsonData.getInt(hpUpgradeKey));
        mpUpgrade.setLevel(jsonData.getInt(mpUpgradeKey));

        initHero(
                jsonData.get(raceIdKey).asString(),
                jsonData.get(classIdKey).asString(),
                jsonData.get(levelKey).asInt(),
                jsonData.get(xpKey).asInt()
        );

        // Saved items are merged into the current equipment, then each slot in Equipment.slots
        // adds its item's stats.
        Equipment loadedEquipment = json.readValue(Equipment.class, jsonData.get(equipmentKey));
        equipment.merge(loadedEquipment);
        for (String slot : Equipment.slots) {
            if (equipment.getItem(slot) != null) stats.addModifiers(slot, equipment.getItem(slot).getStats());
        }

        // Passives are applied after equipment so that bonus levels see item stats.
        passiveSkills.merge(json.readValue(PassiveSkillSystem.class, jsonData.get(passiveSkillsKey)));
        applyPassives();
        // copyFrom drops saved skills that the class's allowed list does not contain.
        activeSkills.copyFrom(json.readValue(ActiveSkillSystem.class, jsonData.get(activeSkillsKey)));

    }


    /*Для работы с персонажем*/
    public float getCurrentHp() {
        return currentHp;
    }

    public float getMaxHp() {
        return stats.getTotal(StatIds.hp);
    }

    public void restoreHp(float val) {
        currentHp += val;
        // Keeps HP within [0, max]: healing 30 at 90/100 gives 100.
        currentHp = MathUtils.clamp(currentHp, 0, getMaxHp());
        notifyHpChanged();
    }

    public float getMaxMp() {
        return stats.getTotal(StatIds.mp);
    }

    public boolean changeMp(float val) {
        // A spend that would drop MP below zero is rejected, leaving MP unchanged and returning
        // false; at 5 MP, a change of -8 fails. Gains are clamped to the maximum.
        float newVal = currentMp + val;
        if (newVal < 0)
            return false;
        currentMp = newVal;
        currentMp = MathUtils.clamp(currentMp, 0, getMaxMp());
        notifyMpChanged();
        return true;
    }

    public boolean hasMp(float val) {
        return currentMp >= val;
    }

    public void fullRestore() {
        // Sets both values to their maxima without notifying listeners.
        currentHp = getMaxHp();
        currentMp = getMaxMp();
    }

    public void regenerate() {
        restoreHp(stats.getTotal(StatIds.hpRegen));
        // Regeneration goes through changeMp, so a negative regen larger than the current MP is
        // skipped.
        changeMp(stats.getTotal(StatIds.mpRegen));
    }

    public boolean isDead() {
        // Any value below 1 counts as dead, so 0.5 HP is dead.
        return currentHp < 1;
    }

    public float getMoveSpeed() {
        return stats.getTotal(StatIds.moveSpeed);
    }

    public float getJump() {
        return stats.getTotal(StatIds.jump);
    }

    public float getDamage() {
        return stats.getTotal(StatIds.damage);
    }

    public HitType rollDamage() {
        return calculateDamage(getDamage());
    }

    public HitType calculateDamage(float initialDamage) {


        HitType hitType = HitType.COMMON;

        // The weapon bonus comes first and crit is computed on the boosted value: 100 base with a
        // 20% weapon stat gives 120, and 50% crit damage then adds 60 for 180.
        initialDamage += getWeaponBonus(initialDamage);

        if (rollCrit()) {
            hitType = HitType.CRITICAL;
            initialDamage += getCritBonus(initialDamage);
        }

        return hitType.setMultiplier(initialDamage);
    }

    public HitType rollHeadshot() {
        return calculateHeadshot(getDamage());
    }

    public HitType calculateHeadshot(float baseDamage) {
        HitType hitType = calculateDamage(baseDamage);
        // Adds headshotDamage percent of the base damage, before weapon and crit, to the rolled
        // result: base 100 at 50% turns 180 into 230.
        return hitType.setMultiplier(stats.getPercentBonus(StatIds.headshotDamage) / 100f * baseDamage + hitType.getMultiplier());
    }

    public float getCritBonus(float initialDamage) {
        float multiplier = stats.getPercentBonus(StatIds.critDamage) / 100f;
        return multiplier * initialDamage;
    }

    private boolean rollCrit() {
        float critChance = stats.getPercentBonus(StatIds.critChance);
        // MathUtils.random(0, 100) yields an integer from 0 to 100 inclusive, so a 25% chance
        // succeeds on 25 of the 101 outcomes.
        return MathUtils.random(0, 100) < critChance;
    }

    public boolean rollDodge() {
        float dodgeChance = stats.getPercentBonus(StatIds.dodge);
        // Dodge percent is capped at maxDodgeChance (50) before rolling.
        dodgeChance = Math.min(dodgeChance, maxDodgeChance);
        return MathUtils.random(0, 100) < dodgeChance;
    }

    public boolean rollHit() {
        float accuracy = stats.getPercentBonus(StatIds.accuracy);
        return MathUtils.random(0, 100) < accuracy;
    }

    private float getWeaponBonus(float initialDamage) {
        ThingModel weapon = equipment.getItem(Equipment.weapon);
        float multiplier = 0;
        if (weapon != null) {
            OrderedMap<String, String> textStats = weapon.getTextStats();
            // The weapon's useStat0 text stat names a stat id, and that stat's percent bonus
            // scales the damage: 30% on 100 adds 30.
            if (textStats.containsKey(useStat0Key))
                multiplier = stats.getPercentBonus(textStats.get(useStat0Key)) / 100f * initialDamage;
        }
        return multiplier;
    }

    public HitType applyDefense(HitType hitType) {
        float defense = stats.getTotal(StatIds.defense);
        float defenseReduction = calculateDefenseReduction(defense);
        // The percent reduction is capped at 60, then cut from the multiplier; the result never
        // goes below 0.
        defenseReduction = Math.min(defenseReduction, maxArmorCap);
        float multiplier = hitType.getMultiplier();

        multiplier -= defenseReduction / 100f * multiplier;

        return hitType.setMultiplier(Math.max(0, multiplier));
    }

    public float calculateCooldown(float abilityCooldown) {
        // The cooldown percent bonus is added proportionally: 10 seconds with -20 gives 8.
        return abilityCooldown + stats.getPercentBonus(StatIds.cooldown) * abilityCooldown / 100f;
    }

    public float getReloadDelay() {
        return stats.getTotal(StatIds.reloadDelay);
    }

    public float getShotDelay() {
        return stats.getTotal(StatIds.shotDelay);
    }

    public long getXpGain(float baseXp) {
        float percentXp = stats.getPercentBonus(StatIds.xp) / 100f;
        percentXp *= baseXp;
        // The cast truncates, so 10% of 15 XP gives 1.
        return (long) percentXp;
    }

    public long getGoldGain(float baseGold) {
        float percentGold = stats.getPercentBonus(StatIds.gold) / 100f;
        percentGold *= baseGold;
        return (long) percentGold;
    }

    // Converts defense points into a percentage of damage reduction.
    public static float calculateDefenseReduction(float defense) {
        // defense / 100 is the reduction base; 1000 defense gives 10.
        float reduction = defense / 100f;
        float clamped = MathUtils.clamp(reduction, 0, maxArmorScale);
        float sum = GameUtils.arithmeticSum(maxArmorScale - clamped, 1, clamped);
        // Once reduction + 1 reaches maxArmorScale, i.e. at 1000 defense or more, a linear term
        // reduction - 10 is added: 1200 defense adds 2.
        float res = reduction + 1 >= maxArmorScale ? reduction - maxArmorScale + 1 : 0;
        res += GameUtils.roundToDecimals(sum, 1);
        return res;
    }

    public void addListener(HeroListener heroListener) {
        listeners.add(heroListener);
        // Pushes the current state to the new listener at once so it starts in sync; the level
        // must already be set.
        heroListener.onFreePointsChanged(getFreePoints());
        heroListener.onLevelChanged(level);
        heroListener.onHpChanged(currentHp, getMaxHp());
        heroListener.onMpChanged(currentMp, getMaxMp());
    }

    public void removeListener(HeroListener heroListener) {
        // Removes the listener by identity.
        listeners.removeValue(heroListener, true);
    }

    private void notifyFreePointsChanged() {
        for (HeroListener l :
                listeners) {
            l.onFreePointsChanged(getFreePoints());
        }
    }

    private void notifyLevelChanged() {
        for (HeroListener l :
                listeners) {
            l.onLevelChanged(level);
        }
    }

    private void notifyHpChanged() {
        for (HeroListener l :
                listeners) {
            l.onHpChanged(currentHp, getMaxHp());
        }
    }

    private void notifyMpChanged() {
        for (HeroListener l :
                listeners) {
            l.onMpChanged(currentMp, getMaxMp());
        }
    }

    private void notifyLevelUp() {
        for (HeroListener l :
                listeners) {
            l.onLevelUp(level);
        }
    }

    @Override
    public String toString() {
        return "Hero{" +
                "stats=" + stats +
                ", currentHp=" + currentHp +
                ", currentMp=" + currentMp +
                ", heroRace=" + race +
                ", heroClass=" + heroClass +
                ", heroLevel=" + level +
                ", equipment=" + equipment +
                ", passiveSkillSystem=" + passiveSkills +
                ", activeSkillSystem=" + activeSkills +
                ", damageUpgrade=" + damageUpgrade +
                ", hpUpgrade=" + hpUpgrade +
                ", mpUpgrade=" + mpUpgrade +
                ", upgradeBonus=" + upgradeBonus +
                ", listeners=" + listeners +
                '}';
    }

    /**
     * No-op callbacks; subclasses override only the events they need.
     */
    public static class HeroListener {
        public void onFreePointsChanged(int freePoints) {

        }

        public void onLevelChanged(HeroLevel level) {

        }

        public void onHpChanged(float hp, float maxHp) {

        }

        public void onMpChanged(float mp, float maxMp) {

        }

        public void onLevelUp(HeroLevel level) {

        }
    }
}
