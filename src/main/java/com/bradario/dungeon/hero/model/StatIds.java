/*
 * String keys for stats, used for StatBlock totals, percent bonuses and lookups in monster and
 * item data maps.
 */
package com.bradario.dungeon.hero.model;

public class StatIds {
    /**
     * manaConsume is the only camelCase key, so data entries must use exactly that spelling.
     */
    public static String hp = "hp",
            mp = "mp",
            hpRegen = "hp_regen",
            mpRegen = "mp_regen",
            defense = "defense",
            damage = "damage",
            moveSpeed = "move_speed",
            jump = "jump",
            dodge = "dodge",
            headshotDamage = "headshot_damage",
            critChance = "crit_chance",
            critDamage = "crit_damage",
            accuracy = "accuracy",
            manaConsume = "manaConsume",
            ammo = "ammo",
            shotDelay = "shot_delay",
            reloadDelay = "reload_delay",
            cooldown = "cooldown",
            xp = "xp",
            gold = "gold";
    /**
     * Damage stat ids per weapon kind and element.
     */
    public static String pistolDamage = "pistol_damage",
            rifleDamage = "rifle_damage",
            fireDamage = "fire_damage",
            lightingDamage = "lighting_damage",
            laserDamage = "laser_damage";
    /**
     * Stat id for an effect's duration.
     */
    public static String duration = "duration";
}
