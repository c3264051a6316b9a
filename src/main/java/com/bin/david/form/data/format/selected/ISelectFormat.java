/*
 * Defines how selection highlights are painted: one method for a single focused cell, one for each
 * cell of a multi-cell selection, and one for the merged selection area.
 */
package com.bin.david.form.data.format.selected;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.component.SelectionOperation;
import com.bin.david.form.core.TableConfig;

import java.util.List;

/**
 *  选中某一单元格时的绘制
 *
 */
public interface ISelectFormat {
    void draw(Canvas c, Rect rect, Rect rect_text, TableConfig tableConfig);
    void drawMultipleSelect(Canvas c,  SelectionOperation.SelectCell selectCell, Rect rect, TableConfig tableConfig);

    void drawMultipleSelectMerge(Canvas c, List<SelectionOperation.SelectCell> selectCells, Rect firstRect, TableConfig tableConfig);

}
