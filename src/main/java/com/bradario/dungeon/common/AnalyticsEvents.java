/*
 * Event-name constants for analytics. AppBridge.logEvent takes such a name, and the Android host
 * passes it on to FlurryAgent.logEvent. The fields are public static and not final, so any code
 * can reassign them, and the logged name is the string value.
 */
package com.bradario.dungeon.common;

public class AnalyticsEvents {

    public static String shopOpen = "SHOP OPEN";
    /**
     * Names ending in a space keep it, so joined text follows the space: shopBuy + "42" gives
     * "SHOP BUY 42".
     */
    public static String shopBuy = "SHOP BUY ";

    public static String shopCantBuy = "SHOP CANTBUY ";

    public static String homeOpen = "HOME OPEN";

    public static String homeUpgradeSuccess = "HOME UPGRADE SUCCESS";
    public static String homeUpgradeFail = "HOME UPGRADE FAIL";
    public static String homeSell = "HOME SELL";
    public static String homePsUpgrade = "HOME PS UPGRADE ";
    public static String homeAsUpgrade = "HOME AS UPGRADE ";

    public static String gymOpen = "GYM OPEN";

    public static String gymBodyUpgrade = "GYM BODY UPGRADE ";
    public static String gymDamageUpgrade = "GYM DAMAGE UPGRADE ";

    public static String portalOpen = "PORTAL OPEN";
    public static String portalBattle = "PORTAL BATTLE";
    public static String portalMap = "PORTAL MAP";
    public static String portalHell = "PORTAL HELL";

    /**
     * The mine menu events use the MENUMINE prefix rather than the field names' wording, so a
     * search of logged events has to use the string values.
     */
    public static String mineMenuOpen = "MENUMINE OPEN";
    public static String mineMenuUpgrade = "MENUMINE UPGRADE ";
    public static String mineMenuCoin = "MENUMINE COIN";
    public static String mineMenuHash = "MENUMINE HASH";

    public static String mapPointStart = "MAP POINT START ";
    public static String mapPointVictory = "MAP POINT VICTORY ";
    public static String mapPointDefeat = "MAP POINT DEFEAT ";

    public static String dungeonOptionsHome = "DUNGEON OPTIONS HOME";
    public static String dungeonOptionsScreen = "DUNGEON OPTIONS SCREEN";
    public static String dungeonOptionsGamepad = "DUNGEON OPTIONS GAMEPAD";
    public static String dungeonOptionsHand = "DUNGEON OPTIONS HAND ";
    public static String dungeonOptionsSound = "DUNGEON OPTIONS SOUND ";
    public static String dungeonOptionsMusic = "DUNGEON OPTIONS MUSIC ";
    public static String dungeonOptionsVibro = "DUNGEON OPTIONS VIBRO ";
    public static String heroLevelUp = "HERO LEVEL UP ";
    public static String currentWave = "CURRENT WAVE ";

    /**
     * Unlike the upper-case names above, the last three values are lowercase.
     */
    public static String fbGroup = "fb group";
    public static String vkGroup = "vk group";

    public static String optionsMenuBtn = "options menu btn";
}
