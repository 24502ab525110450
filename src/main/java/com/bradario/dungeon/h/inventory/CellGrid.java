/*
 * Keeps a rectangular grid of on/off cells indexed as states[row][col], and reports every write
 * made through setCell, including those from fillRect and clear, to one optional listener.
 */
package com.bradario.dungeon.h.inventory;

import com.badlogic.gdx.math.MathUtils;

import java.util.Arrays;

/**
 * this class handles state of grid
 */
public class CellGrid {
    public boolean[][] states;
    /**
     * Marked transient, so serializers that honor the keyword store only the cell states.
     */
    private transient CellListener listener;

    public CellGrid(int rows, int cols) {
        states = new boolean[rows][cols];
    }

    public void setCell(int row, int col, boolean state) {
        states[row][col] = state;
        notifyListener(row, col, state);
    }

    public boolean getCell(int row, int col) {
        return states[row][col];
    }

    public int getRows() {
        return states.length;
    }

    public int getCols() {
        return states[0].length;
    }

    /**
     * The width argument counts rows and height counts columns, each clamped to the grid size; on
     * a 5-row, 4-column grid, fillRect(0, 0, 3, 10, true) sets rows 0–2 across columns 0–3.
     */
    public void fillRect(int top, int left, int width, int height, boolean set) {
        int colCount = MathUtils.clamp(height, 0, getCols());
        int rowCount = MathUtils.clamp(width, 0, getRows());
        for (int col = left; col < left + colCount; ++col) {
            for (int row = top; row < top + rowCount; ++row) {
                setCell(row,col,set);
            }
        }
    }

    public void clear() {
        fillRect(0, 0, getRows(), getCols(), false);
    }


    public void notifyListener(int row, int col, boolean state) {
        if (listener != null) {
            listener.onCellChanged(row, col, state);
        }
    }

    public void setListener(CellListener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        return "CellGrid{" +
                "states=" + Arrays.deepToString(states) +
                '}';
    }

    public interface CellListener {
        void onCellChanged(int row, int col, boolean state);
    }
}
