package com.bradario.dungeon.h.inventory;

/**
 * slot for equipment.
 */
public class EquipSlot extends InventoryGrid {
    private String slotType;

    public EquipSlot(int width, int height, int cell, String slotType) {
        super(width, height, cell);
        this.slotType = slotType;
    }

    @Override
    public void discardSlot(InventorySlot slot) {
        super.discardSlot(slot);
        slot.updateLayout(this);
    }

    @Override
    public InventorySlot dropSlot(InventorySlot slot) {
        // When the item fits, or placeIfFits finds room for it, the slot takes it and null is
        // returned; otherwise the slot itself is returned.
        if (canPlaceSlot(slot)) {
            equipSlot(slot);
            slot = null;
        } else if (placeIfFits(slot) != null) {
            slot = null;
        }
        return slot;
    }

    @Override
    protected void placeSlot(InventorySlot slot) {
        equipSlot(slot);
    }

    private void equipSlot(InventorySlot slot) {
        // An equipped item always fills the whole slot, whatever its own size, and is anchored at
        // cell 0,0.
        slot.setSpan(getColumns(), getRows(), this);
        slot.placeAt(0, 0, this);

        registerSlot(slot);
        updateSlot(slot, true);
    }

    public void initSlot(InventorySlot slot) {
        slot.updateLayout(this);
    }

    public void tintSlot(InventorySlot slot) {
        slot.setSpan(getColumns(), getRows(), this);
    }

    /**
     * Checks an item type against this slot's type; used to pick which slots to highlight.
     */
    public boolean matchesType(String type) {
        return type.equals(slotType);
    }
}
