/*
 * Stand-in for the whiteboard library's OperationUtils (com.github.guanpy.wblib, which no registry
 * serves): the strokes of one page, those shown (savePoints) and those undone (deletePoints).
 */
package com.github.guanpy.wblib.utils;

import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class OperationUtils {
    private final List<DrawPoint> savePoints = new ArrayList<>();
    private final List<DrawPoint> deletePoints = new ArrayList<>();

    public List<DrawPoint> getSavePoints() {
        return savePoints;
    }

    public List<DrawPoint> getDeletePoints() {
        return deletePoints;
    }

    /** One stroke: its path and the paint it was drawn with (a pen's colour and width, or the eraser's). */
    public static class DrawPoint {
        /** A stroke drawn by hand, with the pen or the eraser: the board redraws itself when one is undone or redone. */
        public static final int TYPE_STROKE = 1;

        public final Path path = new Path();
        public final Paint paint;
        public int type = TYPE_STROKE;

        public DrawPoint(Paint paint) {
            this.paint = paint;
        }
    }
}
