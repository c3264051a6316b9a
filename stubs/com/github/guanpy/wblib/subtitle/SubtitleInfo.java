/*
 * Stand-in for the whiteboard library's SubtitleInfo (com.github.guanpy.wblib, which no registry
 * serves): one text on a page, with its colour, scale, angle and the position of its centre.
 */
package com.github.guanpy.wblib.subtitle;

import android.graphics.Color;

public class SubtitleInfo {
    private int color = Color.BLACK;
    private String text = "";
    private float scale = 1f;
    private float angle;
    private float x;
    private float y;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getScale() {
        return scale;
    }

    public float getAngle() {
        return angle;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
