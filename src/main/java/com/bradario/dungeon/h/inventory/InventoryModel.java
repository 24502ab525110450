/*
 * Holds the list of SlotModel entries behind an inventory and saves and loads it through libGDX
 * Json under StorageKeys.itemSlotsKey. InventoryGrid rebuilds its slots from this list and adds
 * each placed model back into it.
 */
package com.bradario.dungeon.h.inventory;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.storage.StorageKeys;
import com.bradario.dungeon.common.GameUtils;

public class InventoryModel implements Json.Serializable {
    private Array<SlotModel> items = new Array<>();

    public void addItem(SlotModel item) {
        items.add(item);
    }

    public void addThing(ThingModel model) {
        addItem(new SlotModel(model));
    }

    public void removeItem(SlotModel item) {
        items.removeValue(item, true);
    }

    public void clearItems() {
        items.clear();
    }

    public Array<SlotModel> getItems() {
        // Returns the live array, not a copy, so callers that clear the model copy it first.
        return items;
    }

    /**
     * Merges slots that contain material with the same id
     */
    public void mergeStacks() {
        // The first material entry for each id is kept and absorbs the counts of later ones. Every
        // material entry is removed, then the kept ones are inserted at the front, while
        // non-materials keep their order. For example, ore 3, sword, ore 4 becomes ore 7, sword.
        ObjectMap<String, SlotModel> map = new ObjectMap<>();
        Array<SlotModel> toRemove = new Array<>();
        for (SlotModel slotModel : items) {
            ThingModel thing = slotModel.thing;
            if (thing.isMaterial()) {
                if (map.containsKey(thing.getId())) {
                    SlotModel m1 = map.get(thing.getId());
                    m1.thing.addCount(thing.getCount());

                } else {
                    map.put(thing.getId(), slotModel);
                }
                toRemove.add(slotModel);
            }

        }

        items.removeAll(toRemove, true);

        for (SlotModel moved : map.values()) {
            items.insert(0, moved);
        }

    }

    @Override
    public String toString() {
        return "InventoryModel{" +
                "items=" + items +
                '}';
    }

    @Override
    public void write(Json json) {
        json.writeValue(StorageKeys.itemSlotsKey, items);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Without the key the current items stay. Each entry goes through GameUtils.removeClassTag
        // before the array is read as SlotModel objects.
        if (jsonData.has(StorageKeys.itemSlotsKey)) {
            JsonValue itemsJD = jsonData.get(StorageKeys.itemSlotsKey);
            for (JsonValue jsonValue : itemsJD) {
                GameUtils.removeClassTag(jsonValue);
            }
            items = json.readValue(Array.class, SlotModel.class, itemsJD);
        }
    }

}
