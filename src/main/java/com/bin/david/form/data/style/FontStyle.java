/*
 * Collects the per-cell text settings that a table format fills in, then copies them onto a Paint
 * for drawing. SmartTable keeps one instance: it calls reset before each cell's style call and
 * fillPaint just before drawing the text, so values do not carry over between cells.
 */
package com.bin.david.form.data.style;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * 单元格文字的样式：字号(px)、颜色、加粗、倾斜、下划线、删除线、水平对齐
 */
public class FontStyle {
    /**
     * Shared by all instances and used as TableConfig's initial header size. Changing it affects
     * only later resets and newly created configs.
     */
    private static int defaultTextSize = 30;

    private int textSize;
    private int textColor;
    private boolean bold, italic, underline, strikeout;
    private Paint.Align align;

    public FontStyle() {
        reset();
    }

    public static void setDefaultTextSize(int defaultTextSize) {
        FontStyle.defaultTextSize = defaultTextSize;
    }

    public static int getDefaultTextSize() {
        return defaultTextSize;
    }

    public FontStyle reset() {
        // Returns this so it can be passed straight into a style call.
        textSize = defaultTextSize;
        textColor = Color.BLACK;
        bold = italic = underline = strikeout = false;
        align = Paint.Align.LEFT;
        return this;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setStrikeout(boolean strikeout) {
        this.strikeout = strikeout;
    }

    public void setAlign(Paint.Align align) {
        this.align = align;
    }

    public Paint.Align getAlign() {
        return align;
    }

    public void fillPaint(Paint paint) {
        // Resets first so nothing left on the shared paint, such as stroke style or colour,
        // affects the text.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(align);
        // Bold and italic are OR-ed into one typeface style; e.g. both true gives BOLD | ITALIC.
        paint.setTypeface(Typeface.create(Typeface.DEFAULT,
                (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0)));
        paint.setUnderlineText(underline);
        paint.setStrikeThruText(strikeout);
    }
}
