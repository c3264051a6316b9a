/*
 * Draws a spreadsheet-like grid with lettered column headers and numbered row headers, scrolls it
 * by dragging, and maps taps to cells. notifyDataChanged turns the format's column widths and row
 * heights into cumulative position arrays. Drawing, hit testing and getCellRect all read those
 * arrays, shifted by the header size and the scroll offset. Merged ranges come from TableData:
 * taps and rects are widened to the whole range, and drawing paints each range at most once per
 * frame. Cell text and style are read from the format at draw time, and selection drawing is
 * handed to TableProvider.
 */
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bin.david.form.component.TableProvider;
import com.bin.david.form.data.CellRange;
import com.bin.david.form.data.format.ITableFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.utils.LetterUtils;

import java.util.Arrays;

/**
 * 电子表格视图：列字母与行号表头、按列宽行高画的网格、合并单元格、拖动滚动、点击选中。
 * 文字与样式在绘制时从数据读取。
 */
public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private final TableProvider<T> provider = new TableProvider<>();
    private final FontStyle fontStyle = new FontStyle();
    private final GestureDetector gestureDetector;
    private TableData<T> tableData;
    /** 各列左边、各行上边相对内容区的位置，末项为总宽/总高 */
    private int[] colLeft = {0};
    /**
     * Both arrays start as {0}, an empty grid, so clampOffset and indexAt work before any data is
     * set.
     */
    private int[] rowTop = {0};
    private int headerWidth, headerHeight;
    /**
     * Scroll position in pixels. clampOffset keeps it between 0 and how far the content overhangs
     * the view.
     */
    private int offsetX, offsetY;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the view keeps
                // receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the finger's movement since the last call and are positive
                // when dragging left or up, so adding them makes the content follow the finger;
                // clampOffset then stops it at the edges.
                offsetX += (int) distanceX;
                offsetY += (int) distanceY;
                clampOffset();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }
        });
        // 相邻单元格的快速两次点击各算一次点击
        gestureDetector.setOnDoubleTapListener(null);
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableProvider<T> getProvider() {
        return provider;
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        notifyDataChanged();
    }

    /** 重新测量列宽行高后重绘 */
    public void notifyDataChanged() {
        Paint paint = config.getPaint();
        // The header row is 1.8 times the header text size in integer maths; e.g. 30 px text gives
        // 54 px.
        headerHeight = config.getHeaderTextSize() * 9 / 5;
        if (tableData != null) {
            ITableFormat<T> format = tableData.getFormat();
            // There is one more entry than there are columns: colLeft[i] is the left edge of
            // column i, and the last entry is the total width. E.g. widths 100 and 80 give {0,
            // 100, 180}.
            colLeft = new int[tableData.getColumns().size() + 1];
            for (int i = 1; i < colLeft.length; i++) {
                colLeft[i] = colLeft[i - 1] + format.columnWidth(i - 1);
            }
            // Rows come from the table's line count, not from the column lists, so every column's
            // list must hold at least that many entries or drawing a cell goes out of bounds.
            rowTop = new int[tableData.getLineSize() + 1];
            for (int i = 1; i < rowTop.length; i++) {
                rowTop[i] = rowTop[i - 1] + format.rowHeight(i - 1);
            }
        }
        paint.setTextSize(config.getHeaderTextSize());
        // The row header is as wide as the largest row number plus one header text size of
        // padding; e.g. 120 rows measures "120". With no rows it measures "1", so the header keeps
        // a width.
        headerWidth = (int) paint.measureText(String.valueOf(Math.max(rowTop.length - 1, 1))) + config.getHeaderTextSize();
        // Re-clamped because the new content may be smaller than the old scroll position allows.
        clampOffset();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resized view changes how far the content can scroll.
        clampOffset();
    }

    private void clampOffset() {
        // The upper bound is header plus content size minus view size. When the content fits, that
        // bound is negative and max(0, …) pins the offset at 0. E.g. a 60 px header and 500 px of
        // columns in a 400 px view allow 0 to 160.
        offsetX = Math.max(0, Math.min(offsetX, headerWidth + colLeft[colLeft.length - 1] - getWidth()));
        offsetY = Math.max(0, Math.min(offsetY, headerHeight + rowTop[rowTop.length - 1] - getHeight()));
    }

    /** 位置 pos 所在的下标，starts 为各项起点（末项为终点），不在范围内为 -1 */
    private static int indexAt(int[] starts, int pos) {
        // Positions before 0, or at or past the last entry (the total size), lie outside every
        // item.
        if (pos < 0 || pos >= starts[starts.length - 1]) return -1;
        int i = Arrays.binarySearch(starts, pos);
        // A miss returns -(insertion point) - 1, so -i - 2 is the last start below pos. E.g. with
        // {0, 100, 180}, pos 150 returns -3, giving i = 1. The loop that follows steps past
        // zero-width items, whose repeated starts let the search land on any of the equal entries.
        if (i < 0) i = -i - 2;
        while (starts[i + 1] <= pos) i++;
        return i;
    }

    /** 单元格（合并时为整个合并区域）在视图中的位置 */
    public Rect getCellRect(int row, int col) {
        Rect rect = new Rect();
        int rows = rowTop.length - 1, cols = colLeft.length - 1;
        // Out-of-range cells, or a table with no data, give an empty rect at 0,0 rather than an
        // exception.
        if (tableData == null || row < 0 || col < 0 || row >= rows || col >= cols) return rect;
        int lastRow = row, lastCol = col;
        CellRange range = tableData.getCellRange(row, col);
        if (range != null) {
            row = range.getFirstRow();
            col = range.getFirstCol();
            // Clamped so a merged range that reaches past the measured grid stops at its last row
            // or column.
            lastRow = Math.min(range.getLastRow(), rows - 1);
            lastCol = Math.min(range.getLastCol(), cols - 1);
        }
        // Content positions are shifted right and down by the header size and back by the scroll
        // offset. E.g. header 60, colLeft[2] = 180 and offsetX 50 put the left edge at x 190.
        rect.set(headerWidth + colLeft[col] - offsetX, headerHeight + rowTop[row] - offsetY,
                headerWidth + colLeft[lastCol + 1] - offsetX, headerHeight + rowTop[lastRow + 1] - offsetY);
        return rect;
    }

    private boolean onTap(float x, float y) {
        // Taps on either header fall outside the grid and are not handled.
        if (tableData == null || x < headerWidth || y < headerHeight) return false;
        // Converts view coordinates back to content coordinates, the inverse of the mapping in
        // getCellRect.
        int col = indexAt(colLeft, (int) x - headerWidth + offsetX);
        int row = indexAt(rowTop, (int) y - headerHeight + offsetY);
        if (col < 0 || row < 0) return false;
        CellRange range = tableData.getCellRange(row, col);
        if (range != null) {
            // A tap anywhere in a merged block counts as a tap on its top-left cell, so the
            // listener and the selection see one cell per block.
            row = range.getFirstRow();
            col = range.getFirstCol();
        }
        provider.onClick(tableData, row, col);
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to the default View handling when the detector does not consume the event.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (tableData == null) return;
        int width = getWidth(), height = getHeight();
        // The first visible column and row are the ones under the scroll offset; each is -1 when
        // there is nothing to show.
        int firstCol = indexAt(colLeft, offsetX), firstRow = indexAt(rowTop, offsetY);
        canvas.save();
        // The clip keeps cells and the selection from painting over the headers, which are drawn
        // afterwards on top.
        canvas.clipRect(headerWidth, headerHeight, width, height);
        if (firstCol >= 0 && firstRow >= 0) {
            // Both loops stop at the last item, or at the first item that starts past the view's
            // far edge.
            for (int r = firstRow; r < rowTop.length - 1 && headerHeight + rowTop[r] - offsetY < height; r++) {
                for (int c = firstCol; c < colLeft.length - 1 && headerWidth + colLeft[c] - offsetX < width; c++) {
                    CellRange range = tableData.getCellRange(r, c);
                    if (range == null) {
                        drawCell(canvas, r, c);
                    } else if (r == Math.max(range.getFirstRow(), firstRow) && c == Math.max(range.getFirstCol(), firstCol)) {
                        // The whole block takes its data and style from its top-left cell.
                        drawCell(canvas, range.getFirstRow(), range.getFirstCol());
                    }
                }
            }
        }
        provider.drawSelection(canvas, this);
        canvas.restore();
        // Headers start from the same first row and column, with -1 raised to 0 so an empty grid
        // still paints the header bands.
        drawHeaders(canvas, Math.max(firstRow, 0), Math.max(firstCol, 0));
    }

    private void drawCell(Canvas canvas, int row, int col) {
        Rect rect = getCellRect(row, col);
        T t = tableData.getData(row, col);
        ITableFormat<T> format = tableData.getFormat();
        Paint paint = config.getPaint();
        // fontStyle is one shared object reset before each cell. The format fills it and returns a
        // fill colour, where 0 means no fill.
        int fill = format.style(t, fontStyle.reset());
        // The config's paint is shared with the headers, so it is reset to keep the previous
        // cell's settings from leaking in.
        paint.reset();
        if (fill != 0) {
            paint.setColor(fill);
            canvas.drawRect(rect, paint);
        }
        // The grid border is drawn after the fill so it stays visible over coloured cells.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(config.getGridColor());
        canvas.drawRect(rect, paint);
        String text = format.format(t);
        if (text == null || text.isEmpty()) return;
        fontStyle.fillPaint(paint);
        int padding = 6;
        // fillPaint set the paint's text alignment, so x is the anchor for that alignment: the
        // left or right edge inset by the padding, or the centre.
        float x = fontStyle.getAlign() == Paint.Align.LEFT ? rect.left + padding
                : fontStyle.getAlign() == Paint.Align.RIGHT ? rect.right - padding : rect.exactCenterX();
        // Centres the text vertically. Ascent is negative, so subtracting half of ascent + descent
        // moves the baseline below the middle; e.g. ascent -28 and descent 7 put it 10.5 px below
        // centre.
        float y = rect.exactCenterY() - (paint.ascent() + paint.descent()) / 2;
        canvas.save();
        // Clipped so long text does not spill into neighbouring cells.
        canvas.clipRect(rect);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    private void drawHeaders(Canvas canvas, int firstRow, int firstCol) {
        int width = getWidth(), height = getHeight();
        Paint paint = config.getPaint();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(config.getHeaderBackgroundColor());
        // Two bands paint the header row and header column backgrounds, overlapping in the
        // top-left corner.
        canvas.drawRect(0, 0, width, headerHeight, paint);
        canvas.drawRect(0, 0, headerWidth, height, paint);
        paint.setTextSize(config.getHeaderTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        float textOffset = -(paint.ascent() + paint.descent()) / 2;
        canvas.save();
        // The column-header clip starts after the row header, so scrolled labels do not cover the
        // corner.
        canvas.clipRect(headerWidth, 0, width, headerHeight);
        for (int c = firstCol; c < colLeft.length - 1 && headerWidth + colLeft[c] - offsetX < width; c++) {
            int left = headerWidth + colLeft[c] - offsetX, right = headerWidth + colLeft[c + 1] - offsetX;
            paint.setColor(config.getGridColor());
            canvas.drawLine(right, 0, right, headerHeight, paint);
            paint.setColor(config.getHeaderTextColor());
            // Labels are 1-based, so column 0 is A and column 26 is AA.
            canvas.drawText(LetterUtils.ToNumberSystem26(c + 1), (left + right) / 2f, headerHeight / 2f + textOffset, paint);
        }
        canvas.restore();
        canvas.save();
        canvas.clipRect(0, headerHeight, headerWidth, height);
        for (int r = firstRow; r < rowTop.length - 1 && headerHeight + rowTop[r] - offsetY < height; r++) {
            int top = headerHeight + rowTop[r] - offsetY, bottom = headerHeight + rowTop[r + 1] - offsetY;
            paint.setColor(config.getGridColor());
            canvas.drawLine(0, bottom, headerWidth, bottom, paint);
            paint.setColor(config.getHeaderTextColor());
            canvas.drawText(String.valueOf(r + 1), headerWidth / 2f, (top + bottom) / 2f + textOffset, paint);
        }
        canvas.restore();
        paint.setColor(config.getGridColor());
        // The header edge lines are drawn last, over both bands.
        canvas.drawLine(0, headerHeight, width, headerHeight, paint);
        canvas.drawLine(headerWidth, 0, headerWidth, height, paint);
    }
}
