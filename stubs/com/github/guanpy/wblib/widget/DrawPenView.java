/*
 * Stand-in for the whiteboard library's DrawPenView (com.github.guanpy.wblib, which no registry
 * serves): a transparent board over a page. A finger draws a stroke with PaintUtils' pen or eraser
 * into the page's OperationUtils; the board shows the strokes in savePoints.
 */
package com.github.guanpy.wblib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.guanpy.wblib.utils.OperationUtils;
import com.github.guanpy.wblib.utils.PaintUtils;

public class DrawPenView extends View {
    private OperationUtils operationUtils;
    private OperationUtils.DrawPoint current;

    public DrawPenView(Context context) {
        this(context, null);
    }

    public DrawPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the eraser clears pixels of the board's own layer, not of the page under it
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setOperationUtils(OperationUtils operationUtils) {
        this.operationUtils = operationUtils;
        current = null;
        invalidate();
    }

    /** Shows the saved strokes. */
    public void showPoints() {
        invalidate();
    }

    /** A stroke left savePoints: show the rest. */
    public void undo() {
        invalidate();
    }

    /** A stroke came back to savePoints: show it again. */
    public void redo() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (operationUtils == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new OperationUtils.DrawPoint(PaintUtils.getInstance().newStrokePaint());
                current.path.moveTo(x, y);
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.path.lineTo(x, y);
                    operationUtils.getSavePoints().add(current);
                    operationUtils.getDeletePoints().clear();
                    current = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (operationUtils == null) return;
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (OperationUtils.DrawPoint point : operationUtils.getSavePoints()) {
            canvas.drawPath(point.path, point.paint);
        }
        if (current != null) canvas.drawPath(current.path, current.paint);
        canvas.restoreToCount(layer);
    }
}
