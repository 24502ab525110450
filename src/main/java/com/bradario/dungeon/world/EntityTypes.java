/*
 * Names used as GameObject type keys when creating, pooling and finding objects; each is a mutable
 * static string, so changing one changes the key everywhere it is read.
 */
package com.bradario.dungeon.world;

public class EntityTypes {
    public static String heroType = "hero";
    public static String monsterType = "monster";
    public static String groundType = "ground";
    public static String mainType = "main";
    public static String grenadeType = "grenade";
    public static String kryoGrenadeType = "kryo_grenade";
    public static String rocketType = "rocket";
    public static String petType = "pet";

    public static String dropType = "drop";
    public static String coinType = "coin";

    public static String workerType = "worker";

    public static String mainMenuType = "main_menu";
}
