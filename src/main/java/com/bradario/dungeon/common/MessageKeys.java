/*
 * String constants for keys, plus path separators. Apart from the separators, each value is a
 * short lowercase string that is often abbreviated from its field name. The fields are public
 * static and not final, so any code can reassign them. Anything that compares or looks up a key
 * sees the string value, not the field name.
 */
package com.bradario.dungeon.common;

/**
 * Here are simple string constants,used in software
 */
public class MessageKeys {
    /**
     * The separator is given as a String and as a char holding the same slash, for calls that take
     * one or the other.
     */
    public static String pathSeparator = "/";
    public static char pathSeparatorChar = '/';

    //map
    public static String battleKey = "battle";
    public static String mapKey = "map";
    public static String hellKey = "hell";


    public static String noCoinsKey = "no_coins";
    /**
     * Several values are shorter than their field names, such as inventoryFullKey holding
     * "inv_full" and reqLevelKey below holding "req_lv". A lookup has to use those exact strings.
     */
    public static String inventoryFullKey = "inv_full";
    public static String inventorySentKey = "inv_sent";
    public static String noPsKey = "no_ps";
    public static String noHashesKey = "no_hashes";
    public static String noContractsKey = "no_contracts";

    public static String whereThingKey = "where_thing";

    public static String pauseKey = "pause";
    public static String homeKey = "home";

    public static String handlingKey = "handling";
    public static String soundKey = "sound";
    public static String musicKey = "music";
    public static String vibroKey = "vibro";
    public static String resetKey = "reset";

    public static String bodyKey = "body";
    public static String damageKey = "damage";

    public static String upgradeKey = "upgrade";
    public static String maxKey = "max";
    public static String sellKey = "sell";
    public static String mineKey = "mine";
    public static String levelKey = "level";
    public static String hourKey = "hour";
    public static String reqLevelKey = "req_lv";

    public static String mineWindowNameKey = "mine_window_name";
    public static String mineWindowDescKey = "mine_window_desc";

    public static String openWindowNameKey = "open_window_name";
    public static String bonusWindowNameKey = "bonus_window_name";


    /**
     * showKey, like the other values here, is plain lowercase text. A change to any string changes
     * every lookup that uses it.
     */
    public static String showKey = "show";

    public static String victoryKey = "victory";
    public static String defeatKey = "defeat";
    public static String bossKey = "boss";


    public static String itemQualityKey = "item_quality";

    public static String emptyKey = "empty";

    public static String restartKey = "restart";
    public static String nextWaveKey = "next_wave";
    public static String waveKey = "wave";

    public static String chooseControlsKey = "choose_controls";

    public static String langKey = "lang";
    public static String optionsKey = "options";
    public static String selectLanguageKey = "select_language";

    public static String tutorialQueKey = "tutorial_que";

    public static String sureKey = "sure";
    public static String nopeKey = "nope";
    public static String rateStep1Key = "rate_step1";
    public static String rateStep2Key = "rate_step2";
    public static String ratingTitleKey = "rating_title";
    public static String neverKey = "never";
    public static String laterKey = "later";

    public static String yesKey = "yes";
    public static String noKey = "no";
    public static String mururuKey = "mururu";
    public static String skillResetKey = "skill_reset";

    public static String pointCapturedKey = "point_captured";
    public static String grenadeTipKey = "grenade_tip";
    public static String resurrectKey = "resurrect";
    public static String noManaKey = "no_mana";
    public static String heroLevelLowKey = "hero_level_low";
    public static String heroOneWeaponKey = "hero_one_weapon";
    public static String showControlKey = "show_control";
    public static String mineWorkersKey = "mine_workers";
}
