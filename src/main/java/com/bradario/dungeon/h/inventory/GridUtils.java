/*
 * Searches a CellGrid of occupied flags for a free rectangle. findPlacement scans cell by cell and
 * tests each free cell with canPlaceAt. It stores the first fit in lastRow and lastCol for the
 * caller to read next.
 */
package com.bradario.dungeon.h.inventory;

public class GridUtils {
    /**
     * These are written only when findPlacement succeeds, so a failed search leaves the previous
     * hit in place.
     */
    public static int lastRow = -1, lastCol = -1;

    public static boolean findPlacement(CellGrid grid, SlotModel slot) {
        for (int row = 0; row < grid.getCols(); row++) {
            for (int col = 0; col < grid.getRows(); col++) {
                if (!grid.getCell(col, row) && GridUtils.canPlaceAt(grid, col, row, slot.width, slot.height)) {
                    // origin
                    lastRow = row;
                    lastCol = col;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A width or height of zero or less skips both loops and returns true.
     */
    public static boolean canPlaceAt(CellGrid grid, int col, int row, int width, int height) {
        for (int j = row; j < row + height; j++) {
            for (int i = col; i < col + width; i++) {
                if (!inBounds(i, j, grid.getRows(), grid.getCols()) || grid.getCell(i, j)) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean inBounds(int col, int row, int rows, int columns) {
        return col >= 0 && col < rows && row >= 0 && row < columns;
    }
}
