/*
 * Builds relative asset paths by joining strings to three base folders: skeleton subfolders under
 * skeletons/, sound effects under sounds/ and music tracks under music/. The fields are public,
 * static and not final. Each derived path is computed once, during class initialization and in
 * declaration order. Reassigning a base folder later leaves paths that were already built
 * unchanged. For example, fxDir becomes "skeletons/fx/".
 */
package com.bradario.dungeon.state;

/**
 *  Game resources.
 */
public class AssetPaths {
    /**
     * Every skeleton subfolder below is built from skeletonDir during static initialization, so
     * this field has to stay declared above them.
     */
    public static String skeletonDir = "skeletons/";
    public static String fxDir = skeletonDir + "fx/";
    public static String heroDir = skeletonDir + "hero/";
    public static String monsterDir = skeletonDir + "monster/";
    public static String otherDir = skeletonDir + "other/";
    public static String petDir = skeletonDir + "pet/";
    public static String weaponDir = skeletonDir + "weapon/";

    public static String musicDir = "music/";
    public static String soundsDir = "sounds/";

    public static String explosionSound = soundsDir + "explosion.mp3";
    public static String grenadeShootSound = soundsDir + "grenade_shoot.mp3";
    public static String magnumShootSound = soundsDir + "magnum_shoot.mp3";
    public static String gunReloadSound = soundsDir + "gun_reload.mp3";
    public static String rocketShootSound = soundsDir + "rocket_shoot.mp3";
    public static String gettingDamageSound = soundsDir + "getting_damage.mp3";
    public static String lightingShootSound = soundsDir + "lighting_shoot.mp3";
    public static String collectSound = soundsDir + "collect.mp3";
    public static String levelUpSound = soundsDir + "levelup.mp3";
    public static String headshotSound = soundsDir + "headshot_my_short.mp3";
    public static String laughSound = soundsDir + "laugh.mp3";
    public static String bossKillSound = soundsDir + "bosskill.mp3";
    public static String buySound = soundsDir + "buy.mp3";
    public static String cantBuySound = soundsDir + "cant_buy.mp3";
    public static String openWindowSound = soundsDir + "open_window.mp3";

    public static String rushMusic = musicDir + "rush-electro-rock_by_jdoe.mp3";
    public static String forestMusic = musicDir + "forest-birds-background-loop_by_asmith.mp3";

    /**
     * These paths name the same soundsDir field through the class name and resolve exactly like
     * the paths above; laserSound becomes "sounds/laser.mp3".
     */
    public static String laserSound = AssetPaths.soundsDir + "laser.mp3";
    public static String minigunCutSound = AssetPaths.soundsDir + "minigun_cut.mp3";
    public static String shotgunCutSound = AssetPaths.soundsDir + "shotgun_cut.mp3";
    public static String sniperCutSound = AssetPaths.soundsDir + "sniper_cut.mp3";
    public static String firegunCutSound = AssetPaths.soundsDir + "firegun_cut.mp3";
    public static String autorifleCutSound = AssetPaths.soundsDir + "autorifle_cut.mp3";
    public static String autorifleICutSound = AssetPaths.soundsDir + "autorifle_i_cut.mp3";
}
