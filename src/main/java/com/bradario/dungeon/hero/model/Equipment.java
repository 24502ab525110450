/*
 * Stores the hero's equipped items keyed by slot id and serializes that map. Static tables list
 * the seven slot ids and map each slot to an item type, so both ring slots share the "ring" type.
 * Hero calls equip and unequip here and adds or removes stat modifiers under the same slot key.
 */
package com.bradario.dungeon.hero.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.storage.StorageKeys;

public class Equipment implements Json.Serializable {

    /**
     * "ring" is an item type, not a slot, so it does not appear in slots.
     */
    public static transient String helmet = "helmet",
            amulet = "amulet",
            ringLeft = "ring_left",
            ringRight = "ring_right",
            boots = "boots",
            pet = "pet",
            weapon = "weapon",
            ring = "ring";

    /**
     * Hero walks this order when it re-applies equipped item stats after loading. Items stored
     * under any other key add no stats.
     */
    public static transient String[] slots = {helmet, amulet, ringLeft, ringRight, boots, pet, weapon};

    /**
     * Each slot maps to itself except ringLeft and ringRight, which both map to "ring".
     */
    public static transient ObjectMap<String, String> slotTypes = new ObjectMap<>();

    static {
        slotTypes.put(helmet, helmet);
        slotTypes.put(amulet, amulet);
        slotTypes.put(ringLeft, ring);
        slotTypes.put(ringRight, ring);
        slotTypes.put(boots, boots);
        slotTypes.put(pet, pet);
        slotTypes.put(weapon, weapon);
    }

    /**
     * Holds at most one item per slot id.
     */
    private ObjectMap<String, ThingModel> items = new ObjectMap<>();

    public void merge(Equipment loadedEquipment) {
        // putAll overwrites slots present in the loaded equipment and keeps slots that only exist
        // here.
        items.putAll(loadedEquipment.items);
    }

    public void equip(String slot, ThingModel item) {
        // Silently replaces any item already in the slot.
        items.put(slot, item);
    }

    public void unequip(String slot) {
        items.remove(slot);
    }

    public ThingModel getItem(String slot) {
        return !items.containsKey(slot) ? null : items.get(slot);
    }

    @Override
    public String toString() {
        // Produces text such as "Equipment(2) {,Sword,Helm}": the size first, then each full name
        // preceded by a comma.
        String s = "Equipment(" + items.size + ") {";
        for (ThingModel item : items.values()) {
            s += "," + item.getFullName();
        }
        return s + "}";
    }

    @Override
    public void write(Json json) {
        json.writeValue(StorageKeys.itemsKey, items);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {

        if (jsonData.has(StorageKeys.itemsKey)) {
            JsonValue items = jsonData.get(StorageKeys.itemsKey);

            // Each saved item entry passes through GameUtils.removeClassTag before the map is read
            // with ThingModel values.
            for (JsonValue v : items.iterator())
                GameUtils.removeClassTag(v);
            // Replaces the whole item map; a save without the items key leaves it empty.
            this.items = json.readValue(ObjectMap.class, ThingModel.class, items);
        }
    }

}
