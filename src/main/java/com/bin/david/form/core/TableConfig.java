/*
 * Holds the single Paint and the colours and header text size that SmartTable reads while
 * measuring and drawing. Each drawing step resets the shared Paint, so callers set every property
 * they rely on.
 */
package com.bin.david.form.core;

import android.graphics.Color;
import android.graphics.Paint;

import com.bin.david.form.data.style.FontStyle;

/**
 * 表格的画笔与颜色
 */
public class TableConfig {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int focusColor = Color.parseColor("#217346");
    private int gridColor = Color.parseColor("#D4D4D4");
    private int headerBackgroundColor = Color.parseColor("#F2F2F2");
    private int headerTextColor = Color.parseColor("#555555");
    /**
     * Read once from FontStyle's default when the config is created; later changes to that default
     * do not reach an existing config.
     */
    private int headerTextSize = FontStyle.getDefaultTextSize();

    public Paint getPaint() {
        return paint;
    }

    public int getFocusColor() {
        return focusColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    public int getHeaderTextColor() {
        return headerTextColor;
    }

    public int getHeaderTextSize() {
        return headerTextSize;
    }

    /**
     * Returns this for chaining. The header band sizes change only when SmartTable next runs
     * notifyDataChanged.
     */
    public TableConfig setHeaderTextSize(int headerTextSize) {
        this.headerTextSize = headerTextSize;
        return this;
    }
}
