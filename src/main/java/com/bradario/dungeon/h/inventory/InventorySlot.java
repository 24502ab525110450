/*
 * Draws one inventory item as a scene2d group holding an icon, a level label and a count label,
 * sized to whole grid cells, and converts between its pixel position and cell positions in an
 * InventoryGrid. Its size in cells comes from the icon drawable and is written into the shared
 * SlotModel, which the grid uses to mark cells. clampPosition turns the slot's stage position into
 * a candidate cell kept in columnIndex and rowIndex. placeAt and relayout commit a cell into the
 * model and move the actor there.
 */
package com.bradario.dungeon.h.inventory;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;

public class InventorySlot extends BaseGroup {
    /**
     * Scratch state shared by every slot: computeHover writes hoverColumn and hoverRow, and
     * clampPosition reads them straight after.
     */
    private static Vector2 tmpPoint = new Vector2();

    private static int hoverColumn, hoverRow;

    public ControlImage icon = new ControlImage();

    private boolean removed = false;
    private SlotModel model;

    private Drawable iconDrawable;

    private InventoryGrid grid;

    private Label nameLabel, countLabel;

    private int columnIndex, rowIndex;

    public InventorySlot(SlotModel slotModel, InventoryGrid grid) {
        this.model = slotModel;
        setGrid(grid);
        icon.setTouchable(Touchable.disabled);
        icon.withRegion(slotModel.thing.getIconName());
        // The drawable is kept from before any scaling, so the cell span follows the drawable's
        // own minimum size.
        iconDrawable = icon.getDrawable();
        addActor(icon);

        nameLabel = new Label("", FontStyles.outlineStyle);
        nameLabel.setAlignment(Align.bottomRight);

        addActor(nameLabel);

        countLabel = new Label("", FontStyles.outlineStyle);
        countLabel.setAlignment(Align.bottomRight);

        addActor(countLabel);
        // Overwrites any width and height already in the model with the size derived from the
        // icon.
        updateLayout(grid);
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        nameLabel.setText(model.thing.getSignedLevel());
        countLabel.setText(model.thing.getCountText());
    }

    public void setGrid(InventoryGrid grid) {
        this.grid = grid;
    }

    private void layoutLabels() {
        nameLabel.setPosition(getWidth() - 4, 2, Align.bottomRight);
        countLabel.setPosition(getWidth() - 4, 2, Align.bottomRight);
    }

    public int widthInCells(InventoryGrid grid) {
        setGrid(grid);
        float d = iconDrawable.getMinWidth();
        // Rounds up to whole cells: a 70-pixel drawable in 32-pixel cells gives ceil(2.19) = 3.
        return MathUtils.ceil(d / grid.getSlotSize());
    }

    public int heightInCells(InventoryGrid grid) {
        setGrid(grid);
        float d = iconDrawable.getMinHeight();
        return MathUtils.ceil(d / grid.getSlotSize());
    }

    public void updateLayout(InventoryGrid grid) {
        setGrid(grid);
        model.height = heightInCells(grid);
        model.width = widthInCells(grid);
        float maxWidth = model.width * grid.getSlotSize() * 0.8f;
        float maxHeight = model.height * grid.getSlotSize() * 0.8f;
        // The icon is only ever shrunk. One larger than 80 percent of its span (51.2 by 25.6 for a
        // 2 by 1 span of 32-pixel cells) is scaled to fit; a smaller one keeps its size.
        if (icon.getWidth() > maxWidth || icon.getHeight() > maxHeight) {
            icon.scaleToFit(maxWidth, maxHeight);
        }

        setSpan(model.width, model.height, grid);
    }

    public void setSpan(int spanX, int spanY, InventoryGrid grid) {
        setGrid(grid);
        model.width = spanX;
        model.height = spanY;
        setSize(grid.getSlotSize() * spanX, grid.getSlotSize() * spanY);
        icon.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        layoutLabels();
    }

    public ThingModel getThing() {
        return model.thing;
    }

    public int getSpanX() {
        return model.width;
    }

    public int getSpanY() {
        return model.height;
    }

    public int getColumn() {
        return model.column;
    }

    public int getRow() {
        return model.row;
    }

    /**
     * This is the candidate cell from the last clampPosition call, which differs from getColumn
     * until relayout commits it.
     */
    public int getColumnIndex() {
        return columnIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public SlotModel getModel() {
        return model;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void placeAt(int column, int row, InventoryGrid grid) {
        setGrid(grid);
        model.column = column;
        model.row = row;

        int sx = column * grid.getSlotSize();
        int sy = row * grid.getSlotSize();
        // Row 0 is at the grid's top edge. With 32-pixel cells and a 4-row grid 128 pixels high,
        // row 1 puts the slot's top-left corner at y 96.
        setPosition(sx, grid.getHeight() - sy, Align.topLeft);
    }

    public void reposition(InventoryGrid grid) {
        setGrid(grid);
        placeAt(model.column, model.row, grid);
    }

    public void relayout(InventoryGrid grid) {
        setGrid(grid);
        clampPosition(grid);
        placeAt(getColumnIndex(), getRowIndex(), grid);
    }

    private int clampColumn(int column, InventoryGrid grid) {
        setGrid(grid);
        // Keeps the whole span inside the grid: the highest start column is columns minus span, so
        // 4 for a 2-wide slot in 6 columns.
        return MathUtils.clamp(column, 0, grid.getColumns() - 1 - (getSpanX() - 1));
    }

    private int clampRow(int row, InventoryGrid grid) {
        setGrid(grid);
        return MathUtils.clamp(row, 0, grid.getRows() - 1 - (getSpanY() - 1));
    }

    public void clampPosition(InventoryGrid grid) {
        setGrid(grid);
        // Samples a point a quarter of the width in and halfway up, in the slot's own coordinates,
        // so that point decides which cell the slot hovers over.
        computeHover(this, getWidth() * 0.25f, getHeight() / 2, grid);
        columnIndex = clampColumn(hoverColumn, grid);
        rowIndex = clampRow(hoverRow, grid);
    }

    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
        // Being added to a parent clears the removed flag, so a slot dropped into a grid counts as
        // live again; being taken off a parent keeps the flag remove() set.
        if (parent != null) removed = false;
    }

    @Override
    public boolean remove() {
        // The flag is set even when the slot had no parent, for the touch listener to check.
        removed = true;
        return super.remove();
    }

    @Override
    public String toString() {
        return "Slot{" +
                "icon=" + icon +
                ", iconDrw=" + iconDrawable +
                ", slotModel=" + model +
                ", pixelColumnIndex=" + columnIndex +
                ", pixelRowIndex=" + rowIndex +
                '}';
    }

    private static void computeHover(InventorySlot slot, float localX, float localY, InventoryGrid grid) {
        Vector2 slotStage = slot.localToStageCoordinates(new Vector2(localX, localY));
        Vector2 gridStageStart = grid.localToStageCoordinates(new Vector2(0, 0));
        tmpPoint.set(slotStage).sub(gridStageStart);
        // Both points are taken to stage coordinates so the slot can sit outside the grid group;
        // the int cast truncates toward zero.
        hoverColumn = (int) (tmpPoint.x / grid.getSlotSize());
        // Rows count down from the top, so y is flipped against the grid height. A point 100
        // pixels up in a 128-pixel grid of 32-pixel cells gives (128 - 100) / 32 = 0.875, which is
        // row 0.
        hoverRow = (int) ((grid.getHeight() - tmpPoint.y) / grid.getSlotSize());
    }

    public void notifyGrid() {
        // Full removal from the grid it was last given, including its inventory entry and cell
        // marks.
        grid.discardSlot(this);
    }
}
