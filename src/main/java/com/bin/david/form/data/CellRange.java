/*
 * Stores a merged block by its first and last row and column, and TableData scans these to find
 * the block that covers a cell.
 */
package com.bin.david.form.data;

/**
 * 合并单元格的范围（含首尾）
 */
public class CellRange {
    private final int firstRow, lastRow, firstCol, lastCol;

    public CellRange(int firstRow, int lastRow, int firstCol, int lastCol) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstCol = firstCol;
        this.lastCol = lastCol;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getFirstCol() {
        return firstCol;
    }

    public int getLastCol() {
        return lastCol;
    }

    /**
     * A lone cell at row 3, column 4 is CellRange(3, 3, 4, 4), which matches only that cell.
     */
    public boolean contains(int row, int col) {
        return row >= firstRow && row <= lastRow && col >= firstCol && col <= lastCol;
    }
}
