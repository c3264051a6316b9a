/*
 * Stand-in for the whiteboard library's TextStickerView (com.github.guanpy.wblib, which no registry
 * serves): draws one text in its colour, scaled and turned by its angle about its centre. Laid out
 * with initLayout on, it centres the text in the view and records that place in its SubtitleInfo;
 * with it off, the text goes where layout_x/layout_y say.
 */
package com.github.guanpy.wblib.subtitle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class TextStickerView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float baseTextSize;
    private String text = "";
    private float mScale = 1f;
    private float mRotateAngle;
    private int position;
    private boolean showHelpBox = true;
    private boolean initLayout = true;
    private int layoutX;
    private int layoutY;
    private SubtitleInfo subtitleInfo;

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        textPaint.setColor(Color.BLACK);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.GRAY);
        boxPaint.setStrokeWidth(2);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setmScale(float scale) {
        mScale = scale;
        invalidate();
    }

    public void setmRotateAngle(float angle) {
        mRotateAngle = angle;
        invalidate();
    }

    /** The page the text belongs to. */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setShowHelpBox(boolean showHelpBox) {
        this.showHelpBox = showHelpBox;
        invalidate();
    }

    public void setSubtitleInfo(SubtitleInfo subtitleInfo) {
        this.subtitleInfo = subtitleInfo;
    }

    public void setInitLayout(boolean initLayout) {
        this.initLayout = initLayout;
    }

    public void setLayout_x(int x) {
        layoutX = x;
        invalidate();
    }

    public void setLayout_y(int y) {
        layoutY = y;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (initLayout) {
            layoutX = w / 2;
            layoutY = h / 2;
            if (subtitleInfo != null) {
                subtitleInfo.setX(layoutX);
                subtitleInfo.setY(layoutY);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text.isEmpty()) return;
        textPaint.setTextSize(baseTextSize * mScale);
        float halfWidth = textPaint.measureText(text) / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.save();
        canvas.rotate(mRotateAngle, layoutX, layoutY);
        canvas.drawText(text, layoutX - halfWidth, layoutY - (fm.ascent + fm.descent) / 2, textPaint);
        if (showHelpBox) {
            float halfHeight = (fm.descent - fm.ascent) / 2;
            canvas.drawRect(layoutX - halfWidth - 8, layoutY - halfHeight - 8, layoutX + halfWidth + 8, layoutY + halfHeight + 8, boxPaint);
        }
        canvas.restore();
    }
}
