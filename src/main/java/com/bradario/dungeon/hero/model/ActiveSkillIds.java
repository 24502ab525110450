/*
 * String identifiers for the active skills, each a mutable static field.
 */
package com.bradario.dungeon.hero.model;

public class ActiveSkillIds {
    public static String mine = "as_mine";
    public static String grenade = "as_grenade";
    public static String drone = "as_drone";
    public static String kryoGrenade = "as_kryo_grenade";
}
