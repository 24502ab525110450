/*
 * Stores one item's thing and its cell rectangle in a grid, and writes and reads them as Json
 * fields under StorageKeys names.
 */
package com.bradario.dungeon.h.inventory;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.storage.StorageKeys;

/**
 * Used to save slots in the grid
 */
public class SlotModel implements Json.Serializable {
    /**
     * A value of -1 means not set. InventorySlot fills in width and height from the icon, and
     * column and row once the slot is placed.
     */
    public int column = -1, row = -1, width = -1, height = -1;
    public ThingModel thing;

    public SlotModel() {

    }

    public SlotModel(ThingModel thingModel) {
        thing = thingModel;
    }

    public boolean isUnplaced() {
        // Only column is checked, so a model with a column but no row counts as placed.
        return column == -1;
    }

    @Override
    public String toString() {
        return "SlotModel{" +
                "thingModel=" + thing.getFullName() +
                ", count: " + thing.getCountText() +
                ", col=" + column +
                ", row=" + row +
                '}';
    }

    @Override
    public void write(Json json) {
        json.writeValue(StorageKeys.thingKey, thing);
        json.writeValue(StorageKeys.colKey, column);
        json.writeValue(StorageKeys.rowKey, row);
        json.writeValue(StorageKeys.colSizeKey, width);
        json.writeValue(StorageKeys.rowSizeKey, height);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Each field is read only when its key exists. An entry with no column therefore stays at
        // -1 and gets the first free spot when an InventoryGrid loads it.
        if (jsonData.has(StorageKeys.thingKey)) thing = json.readValue(ThingModel.class, jsonData.get(StorageKeys.thingKey));
        if (jsonData.has(StorageKeys.colKey)) column = jsonData.get(StorageKeys.colKey).asInt();
        if (jsonData.has(StorageKeys.rowKey)) row = jsonData.get(StorageKeys.rowKey).asInt();
        if (jsonData.has(StorageKeys.colSizeKey)) width = jsonData.get(StorageKeys.colSizeKey).asInt();
        if (jsonData.has(StorageKeys.rowSizeKey)) height = jsonData.get(StorageKeys.rowSizeKey).asInt();
    }
}
