/*
 * Displays an inventory as a grid of cell buttons and keeps a CellGrid of occupied cells and an
 * InventoryModel in step with the InventorySlot actors placed on it. Slots enter through
 * registerSlot, which adds the actor, its touch listener and its model; discardSlot undoes all
 * three, while removeSlot only takes the actor away. Free space is found with GridUtils, whose
 * static result placeSlot reads right after the search. Cell colours come two ways: tintArea
 * paints cells directly, and the CellGrid listener paints changed cells in highlightColor, which
 * updateSlot sets before marking a slot.
 */
package com.bradario.dungeon.h.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.state.GameConfig;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;

public class InventoryGrid extends BaseGroup {
    /**
     * The highlight flag is ignored and the changed cell is painted in whatever highlightColor
     * holds at that moment, so the colour has to be set before the grid is changed.
     */
    private final CellGrid.CellListener cellListener = new CellGrid.CellListener() {
        @Override
        public void onCellChanged(int column, int row, boolean highlight) {
            cells[column][row].setColor(highlightColor);
        }
    };
    protected int columns, rows;
    protected RotatableButton[][] cells;
    protected Array<InventorySlot> slots = new Array<>();
    protected InventoryModel inventory;
    protected InventorySlot selectedSlot = null;
    protected int slotSize;
    private Listener listener;
    private CellGrid grid;
    private Color highlightColor = Color.WHITE;

    public InventoryGrid(int cols, int rows, int cellSize) {
        this(new InventoryModel(), cols, rows, cellSize);
    }

    public InventoryGrid(InventoryModel inventory, int columns, int rows, int slotSize) {
        super();
        this.inventory = inventory;
        this.slotSize = slotSize;
        this.columns = columns;
        this.rows = rows;
        grid = new CellGrid(columns, rows);
        cells = new RotatableButton[getColumns()][getRows()];
        setSize(getColumns() * slotSize, getRows() * slotSize);
        createCells();
        styleCorners();
        addShadow();
        // The listener is attached after the cells exist and before slots are loaded, so marking
        // the loaded slots can paint their cells.
        grid.setListener(cellListener);
        Array<SlotModel> models = new Array<>();
        models.addAll(inventory.getItems());
        // The inventory is emptied before rebuilding because registerSlot adds each model back to
        // it; without this every loaded model would appear twice.
        inventory.clearItems();
        for (SlotModel model : models) {
            // Models with no saved column get the first free spot; the others go back to their
            // saved cell without a fit check.
            if (model.isUnplaced()) {
                addModelIfFits(model);
            } else {
                addSlotFromModel(model);
            }
        }
    }

    private void createCells() {
        for (int i = 0; i < getColumns(); i++) {
            for (int j = 0; j < getRows(); j++) {
                RotatableButton img = new RotatableButton(slotSize);
                img.setRegionRotated("inv_cell", 0);
                // Each cell's top-left corner sits j cells down from the top edge, so row 0 is the
                // top row of the grid.
                img.setPosition(slotSize * i, getHeight() - j * slotSize, Align.topLeft);
                cells[i][j] = img;
                addActor(img);
            }
        }
    }

    private void styleCorners() {
        // A 1 by 1 grid uses a single fully rounded cell. Otherwise the four corner cells get the
        // corner region rotated 0, 270, 180 and 90 degrees, for top-left, top-right, bottom-right
        // and bottom-left.
        if (getColumns() == 1 && getRows() == 1) {
            cells[0][0].withRegion("cell_round");
        } else {
            cells[0][0].withRegion("cell_round_corner");
            cells[getColumns() - 1][0].setRegionRotated("cell_round_corner", 270);
            cells[getColumns() - 1][getRows() - 1].setRegionRotated("cell_round_corner", 180);
            cells[0][getRows() - 1].setRegionRotated("cell_round_corner", 90);
        }
    }

    private void addShadow() {
        float padding = 2;
        ControlImage shadow = new ControlImage("inv_shadow", 20, 20, 20, 20, getWidth() + padding, getHeight() + padding);
        shadow.setPosition(-padding, -padding);
        // The shadow spans the grid plus 2 pixels and is not touchable, so it does not take input
        // meant for cells or slots.
        shadow.setTouchable(Touchable.disabled);
        addActor(shadow);
    }

    public void sort() {
        // The listener is detached while everything is rebuilt, so clearing and re-marking do not
        // repaint cells one at a time; resetHighlight repaints all of them at the end.
        grid.setListener(null);
        grid.clear();
        Array<InventorySlot> tempArray = new Array<>();
        // Iterates over a copy because removeSlot removes each slot from slots during the loop.
        tempArray.addAll(slots);
        for (InventorySlot slot : tempArray) {
            removeSlot(slot);
        }
        slots.clear();

        // Merging first puts the combined material stacks at the front of the item list, so they
        // are placed before other items.
        inventory.mergeStacks();

        Array<SlotModel> models = new Array<>(inventory.getItems());
        inventory.clearItems();
        for (SlotModel model : models) {
            // Each model is placed at the first free fit GridUtils finds, not at its previous
            // cell.
            tryAddModel(model);
        }
        grid.setListener(cellListener);
        resetHighlight();
    }

    /**
     * Used for models that have a saved position. The slot is moved to model.column and model.row
     * and its cells are tinted, then marked occupied.
     */
    private void addSlotFromModel(SlotModel model) {
        InventorySlot slot = new InventorySlot(model, this);
        registerSlot(slot);
        initSlot(slot);
        updateSlot(slot, true);
    }

    public InventorySlot addModelIfFits(SlotModel model) {
        InventorySlot slot = new InventorySlot(model, this);
        return placeIfFits(slot);
    }

    /**
     * findPlacement leaves the fit in GridUtils.lastCol and lastRow, which placeSlot reads, so
     * nothing may search the grid between the two calls. Returns null when no free rectangle is
     * large enough.
     */
    public InventorySlot placeIfFits(InventorySlot slot) {
        boolean found = GridUtils.findPlacement(grid, slot.getModel());
        if (found) {
            placeSlot(slot);
        } else {
            slot = null;
        }

        return slot;
    }

    public InventorySlot tryAddModel(SlotModel model) {
        InventorySlot slot = new InventorySlot(model, this);
        return placeIfFits(slot);
    }

    public InventorySlot addThing(ThingModel what) {
        // Materials first try to top up an existing stack with the same id; other things get a new
        // slot if one fits.
        return what.isMaterial() ? mergeOrAdd(what) : tryAddModel(new SlotModel(what));
    }

    protected void placeSlot(InventorySlot slot) {
        int col = GridUtils.lastCol, row = GridUtils.lastRow;
        slot.placeAt(col, row, this);
        registerSlot(slot);
        updateSlot(slot, true);
    }

    public boolean canAddThing(ThingModel what) {
        // The InventorySlot constructor sets the model's width and height from the icon size,
        // which the search needs. This throwaway slot is not added anywhere, but the search still
        // overwrites GridUtils.lastRow and lastCol.
        InventorySlot slot = new InventorySlot(new SlotModel(what), this);
        return GridUtils.findPlacement(grid, slot.getModel());
    }

    private void initSlot(InventorySlot slot) {
        slot.reposition(this);

        tintSlot(slot);
    }

    private void tintSlot(InventorySlot slot) {
        tintSlotArea(slot, true);
    }

    public void removeSlot(InventorySlot slot) {
        // This only detaches the actor and paints its area white. The grid cells stay marked and
        // the model stays in the inventory; discardSlot or sort handle those.
        slots.removeValue(slot, true);
        slot.remove();

        tintSlotArea(slot, false);
    }

    /**
     * Full removal: the model leaves the inventory and frees its cells, the listener is told, and
     * then the actor is taken off.
     */
    public void discardSlot(InventorySlot slot) {
        inventory.removeItem(slot.getModel());

        markModel(slot.getModel(), false);
        fireRemoved(slot.getModel());

        removeSlot(slot);
    }

    protected void registerSlot(InventorySlot slot) {
        addActor(slot);

        slots.add(slot);
        // Drops any listener left from an earlier grid, so touches are reported to this grid only.
        slot.clearListeners();
        slot.addListener(createSlotListener(slot));

        fireAdded(slot.getModel());
        // Every registration appends the model, so callers remove or clear it beforehand, as the
        // constructor and sort do.
        inventory.addItem(slot.getModel());
    }

    public InventorySlot dropSlot(InventorySlot from) {
        // Checks the cell indices stored by the last clampPosition call, such as the one made in
        // highlightSlot.
        boolean canPlace = canPlaceSlot(from);

        if (canPlace) {
            from.relayout(this);
            registerSlot(from);
            // The slot is marked occupied, in its own colour, only once registered; returning null
            // means the drop was accepted, and the same slot comes back when it was not.
            updateSlot(from, true);
            from = null;
        }
        return from;
    }

    public void highlightSlot(InventorySlot slot) {
        // Repaints the resting state first so the previous preview does not linger. The candidate
        // area is then painted green when free and red when blocked.
        resetHighlight();

        boolean canPlace = canPlaceSlot(slot);
        Color color = canPlace ? Color.GREEN : Color.RED;
        // clamp the hovered cell
        slot.clampPosition(this);

        // tint rect
        tintArea(slot.getColumnIndex(), slot.getRowIndex(), slot.getSpanX(), slot.getSpanY(), color);
    }

    /**
     * Paints every cell white, then re-marks each slot, so the cell listener can paint any cells
     * the marking reports as changed in that slot's colour.
     */
    public void resetHighlight() {
        tintAll(Color.WHITE);
        for (InventorySlot slot : slots) {
            updateSlot(slot, true);
        }
    }

    public void tintArea(int col, int row, int spanX, int spanY, Color color) {

        for (int j = row; j < row + spanY; j++) {
            for (int i = col; i < col + spanX; i++) {
                // Cells outside the grid are skipped, so a preview hanging past an edge tints only
                // the part inside.
                if (GridUtils.inBounds(i, j, getColumns(), getRows())) {
                    cells[i][j].setColor(color);
                }
            }
        }
    }

    private Color slotColor(InventorySlot slot, boolean tint) {
        // True gives the thing's UI colour; false gives white, which is used when a slot's area is
        // cleared.
        return tint ? slot.getThing().getUiColor() : Color.WHITE;
    }

    protected void updateSlot(InventorySlot slot, boolean occupy) {
        // highlightColor is set before markModel so that any cell-change callbacks the marking
        // triggers paint in this slot's colour; swapping the two lines would paint with the
        // previous slot's colour.
        highlightColor = slotColor(slot, occupy);

        markModel(slot.getModel(), occupy);
    }

    private void tintSlotArea(InventorySlot slot, boolean tint) {
        // Uses the saved model position, not the hover indices that highlightSlot uses.
        tintArea(slot.getColumn(), slot.getRow(), slot.getSpanX(), slot.getSpanY(), slotColor(slot, tint));
    }

    public InputListener createSlotListener(final InventorySlot slot) {
        return new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setSelectedSlot(slot);
                // Returning true claims the touch, so this listener also receives the matching
                // touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A slot removed between touch down and touch up, for example by discardSlot, is
                // not reported.
                if (!slot.isRemoved()) {
                    fireSlotTouched(slot);
                }
                setSelectedSlot(null);
            }
        };
    }

    /**
     * Returns the first slot whose thing id matches, or null; later stacks with the same id are
     * never looked at.
     */
    private InventorySlot findSlot(String id) {
        InventorySlot res = null;

        for (InventorySlot slot : slots) {
            if (slot.getThing().getId().equals(id)) {
                res = slot;
                break;
            }
        }

        return res;
    }

    public InventorySlot addItem(String id, int amount) {
        // A zero amount returns null without creating anything.
        if (amount == 0) return null;

        ThingModel model = ThingModel.create(id, "");
        model.setCount(amount);

        return mergeOrAdd(model);
    }

    /**
     * Returns the slot that received the count, or null when the existing stack is full or no new
     * slot fits. m is left holding only the amount that was moved.
     */
    public InventorySlot mergeOrAdd(ThingModel m) {
        InventorySlot slot = findSlot(m.getId());

        if (slot != null) {
            ThingModel slotModel = slot.getThing();
            // The added count is capped so the stack does not exceed GameConfig.maxStackCount; for
            // example a stack of 95 with a limit of 100 and 10 incoming gives 5.
            int amount = MathUtils.clamp(m.getCount(), 0, GameConfig.maxStackCount - slotModel.getCount());
            if (amount <= 0) {
                slot = null;
            } else {
                // take some count from the input model
                m.setCount(amount);
                // add count to the slot model
                slotModel.addCount(m.getCount());
                slot.refresh();
            }
        } else {
            slot = tryAddModel(new SlotModel(m));
        }
        return slot;
    }

    public boolean removeItem(String id, int amount) {
        InventorySlot slot = findSlot(id);

        if (slot != null) {
            int newCount = slot.getThing().getCount() - amount;
            // Removal happens only when the stack holds enough. With a count of 5, removing 3
            // leaves 2; removing 5 reaches 0 and discards the slot; removing 6 changes nothing and
            // returns false.
            if (newCount >= 0) {
                slot.getThing().removeCount(amount);
                slot.refresh();
                if (newCount == 0) {
                    discardSlot(slot);
                }
                return true;
            }
        }

        return false;
    }

    public boolean hasItem(String id, int amount) {
        InventorySlot slot = findSlot(id);

        // Only the first matching stack is counted.
        return slot != null && slot.getThing().getCount() >= amount;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public Array<InventorySlot> getSlots() {
        return slots;
    }

    public int getSlotSize() {
        return slotSize;
    }

    public InventorySlot getSelectedSlot() {
        return selectedSlot;
    }

    public void setSelectedSlot(InventorySlot selectedSlot) {
        this.selectedSlot = selectedSlot;
    }

    public boolean hasSlots() {
        return slots.size > 0;
    }

    /**
     * Searches the whole grid for any fit, unlike canPlaceSlot, which checks only the slot's
     * current clamped cell.
     */
    public boolean canPlaceModel(InventorySlot slot) {
        return GridUtils.findPlacement(grid, slot.getModel());
    }

    /**
     * tint all cells
     */
    public void tintAll(Color color) {
        tintArea(0, 0, getColumns(), getRows(), color);
    }

    public boolean canPlaceSlot(InventorySlot slot) {
        return GridUtils.canPlaceAt(grid, slot.getColumnIndex(), slot.getRowIndex(), slot.getSpanX(), slot.getSpanY());
    }

    private void fireAdded(SlotModel model) {
        if (listener != null) {
            listener.onAdded(model);
        }
    }

    private void fireRemoved(SlotModel model) {
        if (listener != null) {
            listener.onRemoved(model);
        }
    }

    private void fireSlotTouched(InventorySlot slot) {
        if (listener != null) {
            listener.onSlotTouched(slot);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Sets or clears the occupied flags for the model's saved rectangle.
     */
    public void markModel(SlotModel model, boolean mark) {
        grid.fillRect(model.column, model.row, model.width, model.height, mark);
    }

    /**
     * Every method is empty, so a listener overrides only the events it needs.
     */
    public static class Listener {
        public void onAdded(SlotModel model) {
        }

        public void onRemoved(SlotModel model) {
        }

        public void onSlotTouched(InventorySlot slot) {
        }
    }
}
