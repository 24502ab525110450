/*
 * Names the equipment slots, each paired with a lowercase string key; NONE carries an empty key.
 */
package com.bradario.dungeon.hero.model;

/**
 * Slots for different equip data
 * */
public enum EquipSlot {
    NONE(""),
    WEAPON("weapon"),
    HELMET("helmet"),
    AMULET("amulet"),
    RING("ring"),
    BOOTS("boots"),
    PET("pet");

    public String value;

    EquipSlot(String value) {
        this.value = value;
    }
}
