package com.bradario.dungeon.map;

/**
 * The file stores potential types of {@link com.bradario.dungeon.map.PointModel} that can be used in the map.
 */
public class MapTypes {
    /**
     * Each id is the type string in the point data and also the key of the window that MapScreen
     * opens for it.
     */
    public static String mineId = "map_mine";
    public static String bonusId = "map_bonus";
    public static String bossId = "map_boss";
    public static String openId = "map_open";
}
