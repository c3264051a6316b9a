/*
 * Bundles a table's columns, its row count, the format used to read text, style and sizes, the
 * merged ranges, and an optional click listener. Cells are looked up by column first, then by row.
 * The lists passed in are stored as given, not copied.
 */
package com.bin.david.form.data.table;

import com.bin.david.form.data.CellRange;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.ITableFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格数据：列、行数、合并范围、取值格式与点击监听
 */
public class TableData<T> {
    private final List<Column<T>> columns;
    private final int lineSize;
    private final ITableFormat<T> format;
    /**
     * Starts empty so getCellRange works when no merges are set. It must not be set to null, since
     * getCellRange iterates it.
     */
    private List<CellRange> userCellRange = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public TableData(List<Column<T>> columns, int lineSize, ITableFormat<T> format) {
        this.columns = columns;
        this.lineSize = lineSize;
        this.format = format;
    }

    public List<Column<T>> getColumns() {
        return columns;
    }

    public int getLineSize() {
        return lineSize;
    }

    public ITableFormat<T> getFormat() {
        return format;
    }

    public T getData(int row, int col) {
        // The row index must be below that column's list size.
        return columns.get(col).getDatas().get(row);
    }

    public void setUserCellRange(List<CellRange> userCellRange) {
        this.userCellRange = userCellRange;
    }

    /** 合并范围内的单元格返回其范围，否则 null */
    public CellRange getCellRange(int row, int col) {
        // A linear scan returning the first range that contains the cell, so among overlapping
        // ranges the earlier one wins. SmartTable calls this for every visible cell on each draw.
        for (CellRange range : userCellRange) {
            if (range.contains(row, col)) return range;
        }
        return null;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        /**
         * Argument order is column before row.
         */
        void onClick(Column<T> column, String value, T t, int col, int row);
    }
}
