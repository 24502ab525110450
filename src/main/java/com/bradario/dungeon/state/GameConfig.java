/*
 * Tuning values for the economy, hero, mine, enemies, drops, spawn groups, upgrade prices and
 * quality upgrades, plus name lists and lookup tables filled in static blocks. Every value is a
 * mutable public static, so any code can change it at run time. Initializers run once, in
 * declaration order, when the class loads. Values copied from another field at that moment do not
 * follow later changes to it. The three cost tables are keyed by milestone levels rather than by
 * every level.
 */
package com.bradario.dungeon.state;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Gameplay configuration
 */
public class GameConfig {
    /**
     * PlayerProfile.addCoins clamps the balance to this ceiling; 999,500 coins plus 1,000 are
     * stored as 1,000,000.
     */
    public static long maxMoney = 1_000_000;
    /**
     * Seeds the coin counter that the PlayerProfile constructor creates for a new profile.
     */
    public static long startCoins = 1_000;
    /**
     * The field is a double but its initializer is the float literal 1.1f, so it holds the float
     * value of 1.1 (about 1.100000024) widened to double, not the nearest double to 1.1.
     */
    public static double priceMultiplier = 1.1f;

    //Hero model parameters
    public static int activeSkillMaxLevel = 20;
    public static int passiveSkillMaxLevel = 20;
    public static int mineMaxLevel = 50;
    public static int maxMineWorkers = 5;
    public static int hashOutputPerWorker = 1;
    public static int mineLevelCostBase = 100;

    public static float mineLevelCostExponent = 0.7f;
    public static int mineUpgradeContracts = 1;
    public static int itemsPerRow = 10;
    public static int coinWorkerWait = 5;
    public static int hashWorkerWait = 40;
    public static int startEnemyCount = 2;

    public static int levelsPerEnemy = 15;

    /**
     * Имена врагов
     */
    public static Array<String> enemyNames = new Array<String>(new String[]{
            "slime",
            "aught",
            "demonic_spider",
            "evil_bear",
            "gspy",
            "hammerhand",
            "skeleton",
            "stidd",
            "stripefish",
            "wasp",
            "chert",
            "helldog",
            "headphones",
            "totem",
            "dendrofool",
            "hellbush",
            "mosquito",
            "rabid_wolf",
            "3eyeleg",
            "dragonfly",
            "raptrap",
            "slimy",
            "axer",
            "pinksquare",
            "quarrydog",
            "sandrider",
            "fortylworm",
            "big_bate_troll",
            "jox",
            "lolbug",
            "surfman",
            "wildchupa",
            "yaplakal"
    });

    public static Array<String> bossNames = new Array<String>(new String[]{
            "butcher",
            "dollarman",
            "hammerhand_boss",
            "mosquito_boss"
    });

    public static int startDropItemCount = 1;
    public static int levelsPerDropItem = 10;

    public static Array<String> dropItemNames = new Array<String>(new String[]{
            "simple_helmet",
            "wreath_helmet",
            "bone_amulet",
            "wedlock_ring",
            "valor_amulet"
    });


    /**
     * The weights B 90, A 9 and S 1 add up to 100, so each weight is also that grade's percentage
     * share of the total. The keys are the same grade letters that PlayerProfile passes as "B".
     */
    public static ObjectMap<String, Float> gradeMultipliers = new ObjectMap<String, Float>();

    static {
        gradeMultipliers.put("B", 90f);
        gradeMultipliers.put("A", 9f);
        gradeMultipliers.put("S", 1f);
    }

    public static int fallbackDropChance = 40;

    /**
     * Battle parameters
     */
    public static int maxActiveEnemies = 11;

    /**
     * Spawn group parameters
     */
    public static int wavesPerExtraGroup = 100;
    public static int wavesPerGroupSizeStep = 150;
    public static int startGroupCount = 9;
    public static int maxGroupCount = 16;
    public static int startGroupSize = 3;
    public static int maxGroupSize = 6;

    /**
     * Weapon model parameters
     */
    public static float groupSpawnDelay = 1f;
    public static float spawnIntervalTotal = 2f;
    public static float heroXpExponent = 1.5f;
    public static float heroXpScale = 20f;
    public static int heroMaxLevel = 175;
    /**
     * A new profile's initDefaults passes this key with grade "B" to ItemGenerator.generateWithKey
     * and equips the result in the weapon slot.
     */
    public static String startingWeapon = "water_pistol";
    public static int heroUpgradeMaxLevel = 750;
    public static float reloadSpeed = 0.75f;
    public static float damageUpgradeStep = 0.2f;
    public static int damageUpgradeStartPrice = 50;
    public static float hpUpgradeStep = 5;
    public static int hpUpgradeStartPrice = 50;
    public static int mpStartPrice = 50;

    public static float mpUpgradeStep = 1.f;
    public static int slowDuration = 50;
    public static float minePriceExponent = 0.7f;
    /**
     * Like priceMultiplier, this is a double set from a float literal, so it holds the float value
     * of 0.7 widened to double.
     */
    public static double thingUpgradeCostExponent = 0.7f;


    /**
     * Upgrade shop
     */
    public static ObjectMap<Integer, Integer> levelCoinCost = new ObjectMap<Integer, Integer>();
    public static ObjectMap<Integer, Integer> levelUpgradeCost = new ObjectMap<Integer, Integer>();
    public static ObjectMap<Integer, Integer> levelGemCost = new ObjectMap<Integer, Integer>();

    static {
        // Lookups go through ObjectMap with boxed Integer keys, and a level that is not listed,
        // such as 3, returns null. The coin table has no entries for 45 or 105; the upgrade and
        // gem tables do. None of the three tables lists 115.
        levelCoinCost.put(1, 500);
        levelCoinCost.put(5, 2000);
        levelCoinCost.put(10, 7000);
        levelCoinCost.put(15, 15000);
        levelCoinCost.put(20, 30000);
        levelCoinCost.put(25, 40000);
        levelCoinCost.put(30, 50000);
        levelCoinCost.put(35, 60000);
        levelCoinCost.put(40, 70000);
        levelCoinCost.put(50, 80000);
        levelCoinCost.put(55, 90000);
        levelCoinCost.put(60, 100000);
        levelCoinCost.put(65, 110000);
        levelCoinCost.put(70, 120000);
        levelCoinCost.put(75, 130000);
        levelCoinCost.put(80, 140000);
        levelCoinCost.put(85, 150000);
        levelCoinCost.put(90, 160000);
        levelCoinCost.put(95, 170000);
        levelCoinCost.put(100, 180000);
        levelCoinCost.put(110, 190000);
        levelCoinCost.put(120, 200000);

        levelUpgradeCost.put(1, 150);
        levelUpgradeCost.put(5, 200);
        levelUpgradeCost.put(10, 250);
        levelUpgradeCost.put(15, 300);
        levelUpgradeCost.put(20, 350);
        levelUpgradeCost.put(25, 400);
        levelUpgradeCost.put(30, 450);
        levelUpgradeCost.put(35, 500);
        levelUpgradeCost.put(40, 550);
        levelUpgradeCost.put(45, 600);
        levelUpgradeCost.put(50, 650);
        levelUpgradeCost.put(55, 700);
        levelUpgradeCost.put(60, 750);
        levelUpgradeCost.put(65, 800);
        levelUpgradeCost.put(70, 850);
        levelUpgradeCost.put(75, 900);
        levelUpgradeCost.put(80, 950);
        levelUpgradeCost.put(85, 1000);
        levelUpgradeCost.put(90, 1050);
        levelUpgradeCost.put(95, 1100);
        levelUpgradeCost.put(100, 1150);
        levelUpgradeCost.put(105, 1200);
        levelUpgradeCost.put(110, 1250);
        levelUpgradeCost.put(120, 1300);

        levelGemCost.put(1, 10);
        levelGemCost.put(5, 30);
        levelGemCost.put(10, 50);
        levelGemCost.put(15, 70);
        levelGemCost.put(20, 90);
        levelGemCost.put(25, 110);
        levelGemCost.put(30, 130);
        levelGemCost.put(35, 150);
        levelGemCost.put(40, 170);
        levelGemCost.put(45, 190);
        levelGemCost.put(50, 210);
        levelGemCost.put(55, 230);
        levelGemCost.put(60, 250);
        levelGemCost.put(65, 270);
        levelGemCost.put(70, 290);
        levelGemCost.put(75, 310);
        levelGemCost.put(80, 330);
        levelGemCost.put(85, 350);
        levelGemCost.put(90, 360);
        levelGemCost.put(95, 380);
        levelGemCost.put(100, 400);
        levelGemCost.put(105, 420);
        levelGemCost.put(110, 440);
        levelGemCost.put(120, 460);
    }

    /**
     * Thing quality upgrade settings, per quality B, A, S and R
     */
    public static int qualityBaseChance = 100;


    public static int qualityBaseBonus = 1;

    /**
     * Grades B, A, S and R each have the same four settings. All use a chance step of 5 and 2
     * levels per bonus. Only max upgrades (5, 10, 15, 20) and rollback chance (10, 10, 20, then R
     * copies S) differ.
     */
    public static int chanceStepB = 5;
    public static int maxUpgradesB = 5;
    public static int levelsPerBonusB = 2;

    public static int rollbackChanceB = 10;
    public static int chanceStepA = 5;

    public static int maxUpgradesA = 10;
    public static int levelsPerBonusA = 2;

    public static int rollbackChanceA = 10;
    public static int chanceStepS = 5;

    public static int maxUpgradesS = 15;
    public static int levelsPerBonusS = 2;

    public static int rollbackChanceS = 20;
    public static int chanceStepR = 5;
    public static int maxUpgradesR = 20;
    public static int levelsPerBonusR = 2;
    /**
     * This copies rollbackChanceS once, at class load; later changes to rollbackChanceS are not
     * reflected.
     */
    public static int rollbackChanceR = rollbackChanceS;


    /**
     * misc
     */
    public static float petWalkSpeed = 9;
    public static float monsterWaveExponent = 0.5f;
    public static float monsterDamageWaveExponent = 0.3f;
    public static float monsterGoldWaveExponent = 0.3f;

    public static int maxStackCount = 999;
}
