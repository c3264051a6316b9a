/*
 * Turns a tapped cell into a listener callback plus a selection record, then draws that selection
 * over the grid. In single mode only the last row and column are kept, in two fields; in the two
 * multi modes each tap is appended to the SelectionOperation list. SmartTable calls onClick after
 * resolving merged cells. It calls drawSelection on every draw, and that method first refreshes
 * each stored cell's rect from the table's current scroll position.
 */
package com.bin.david.form.component;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.selected.BaseSelectFormat;
import com.bin.david.form.data.format.selected.ISelectFormat;
import com.bin.david.form.data.table.TableData;

import java.util.List;

/**
 * 点击与选中：先回调点击监听，再按选中状态记下单元格；绘制选中框
 */
public class TableProvider<T> {
    private final SelectionOperation operation = new SelectionOperation();
    private final ISelectFormat selectFormat = new BaseSelectFormat();
    /**
     * -1 in either field means there is no single-mode selection; drawSelection checks clickRow >=
     * 0 before drawing.
     */
    private int clickRow = -1;
    private int clickCol = -1;

    public SelectionOperation getOperation() {
        return operation;
    }

    public void setClickPointInvalid() {
        clickRow = -1;
        clickCol = -1;
        // Drops the multi-select cells as well, but leaves the current mode unchanged.
        operation.getSelectCellList().clear();
    }

    public void onClick(TableData<T> tableData, int row, int col) {
        Column<T> column = tableData.getColumns().get(col);
        T t = column.getDatas().get(row);
        if (tableData.getOnItemClickListener() != null) {
            // The listener runs before the selection is recorded. It gets the text from the
            // table's format together with the raw datum, which may be null for an empty cell.
            tableData.getOnItemClickListener().onClick(column, tableData.getFormat().format(t), t, col, row);
        }
        if (operation.getCurState() == SelectionOperation.State.SINGLE) {
            clickRow = row;
            clickCol = col;
        } else {
            // Duplicates are not checked, so tapping the same cell twice adds it twice, with two
            // colours.
            operation.addSelectCell(row, col);
        }
    }

    public void drawSelection(Canvas canvas, SmartTable<T> table) {
        List<SelectionOperation.SelectCell> cells = operation.getSelectCellList();
        for (SelectionOperation.SelectCell cell : cells) {
            // Rects are recomputed on every draw because getCellRect subtracts the scroll offset,
            // so stored bounds go stale after any scroll.
            cell.rect.set(table.getCellRect(cell.row, cell.column));
        }
        switch (operation.getCurState()) {
            case SINGLE:
                if (clickRow >= 0) {
                    Rect rect = table.getCellRect(clickRow, clickCol);
                    selectFormat.draw(canvas, rect, rect, table.getConfig());
                }
                break;
            case MULTIPLE_FORMULA:
                for (SelectionOperation.SelectCell cell : cells) {
                    selectFormat.drawMultipleSelect(canvas, cell, cell.rect, table.getConfig());
                }
                break;
            case MULTIPLE_MERGE:
                if (!cells.isEmpty()) {
                    // Merge mode passes the first tapped cell's rect as the anchor along with the
                    // whole list.
                    selectFormat.drawMultipleSelectMerge(canvas, cells, cells.get(0).rect, table.getConfig());
                }
                break;
        }
    }
}
