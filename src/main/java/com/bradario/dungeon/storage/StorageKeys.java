/*
 * Holds the key names used in saved data as mutable statics with short default values.
 * initPlatform replaces them with long names on iOS only, so any key read before that call still
 * has its short default. Some keys share one string; for example, mapKey and itemsKey are both "k"
 * by default, and skillsKey and skillListKey both become "skills" on iOS.
 */
package com.bradario.dungeon.storage;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class StorageKeys {

    //player profile
    public static String coinsKey = "g";
    public static String heroKey = "h";
    public static String inventoryKey = "i";
    public static String mineKey = "j";
    public static String mapKey = "k";
    public static String waveKey = "l";
    public static String moveTypeKey = "m";
    public static String shotTypeKey = "n";
    public static String soundKey = "o";
    public static String musicKey = "p";
    public static String vibroKey = "q";
    public static String langKey = "r";
    public static String ratingKey = "s";
    public static String showControlKey = "show_control";

    public static String itemsKey = "k";

    public static String skillsKey = "a";
    public static String skillListKey = "b";
    public static String usedKey = "c";

    public static String itemSlotsKey = "a";

    public static String thingKey = "a";
    public static String colKey = "b";
    public static String rowKey = "c";
    public static String colSizeKey = "d";
    public static String rowSizeKey = "e";

    //mines
    public static String upgradeLevelKey = "a";
    public static String coinsWorkersKey = "b";
    public static String hashWorkersKey = "c";

    //skills
    public static String pointsKey = "a";

    /**
     * Only the iOS application type triggers the rename; every other type keeps the defaults
     * declared above.
     */
    public static void initPlatform() {
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            initKeys();
        }
    }

    /**
     * Reassigns every key except showControlKey, which stays "show_control" on all platforms.
     */
    private static void initKeys() {
        coinsKey = "coins";
        heroKey = "hero";
        inventoryKey = "inventoryModel";
        mineKey = "mineModel";
        mapKey = "mapModel";
        waveKey = "currentWave";
        moveTypeKey = "handleMoveType";
        shotTypeKey = "handleShotType";
        soundKey = "soundState";
        musicKey = "musicState";
        vibroKey = "vibroState";
        langKey = "lang";
        ratingKey = "ratingState";

        itemsKey = "items";

        skillsKey = "skills";
        skillListKey = "skills";
        usedKey = "used";

        itemSlotsKey = "items";

        thingKey = "thingModel";
        colKey = "col";
        rowKey = "row";
        colSizeKey = "colSize";
        rowSizeKey = "rowSize";

        upgradeLevelKey = "upgradeLevel";
        coinsWorkersKey = "coinsWorkers";
        hashWorkersKey = "hashWorkers";

        pointsKey = "points";
    }
}
