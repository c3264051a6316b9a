/*
 * Stand-in for the whiteboard library's PaintUtils (com.github.guanpy.wblib, which no registry
 * serves; the app's copy carries members of its own): the board's settings (drawing or text mode,
 * pen or eraser, colours, sizes) and each page's strokes and texts.
 */
package com.github.guanpy.wblib.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.github.guanpy.wblib.subtitle.SubtitleInfo;
import com.github.guanpy.wblib.widget.TextEditView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PaintUtils {
    private static final PaintUtils INSTANCE = new PaintUtils();

    /** 0 drawing, 1 text. */
    private int currentType;
    private int textColor = Color.BLACK;
    private int paintColor = Color.BLACK;
    private int penColorPosition;
    private int eraserColorPosition;
    private int penSize = 5;
    private int eraserSize = 30;
    private boolean eraser;
    private OnOperationListener operationListener;

    private final Map<Integer, OperationUtils> paintMap = new ConcurrentHashMap<>();
    private final Map<Integer, List<SubtitleInfo>> textPaintMap = new ConcurrentHashMap<>();
    private final Map<Integer, List<SubtitleInfo>> deleteTextMap = new ConcurrentHashMap<>();

    /** A tap on a page in text mode. */
    public interface OnOperationListener {
        void onOperation(int position, TextEditView textEditView);
    }

    public static PaintUtils getInstance() {
        return INSTANCE;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    public int getPenColorPosition() {
        return penColorPosition;
    }

    public void setPenColorPosition(int penColorPosition) {
        this.penColorPosition = penColorPosition;
    }

    public int getEraserColorPosition() {
        return eraserColorPosition;
    }

    public void setEraserColorPosition(int eraserColorPosition) {
        this.eraserColorPosition = eraserColorPosition;
    }

    public void setPaintSize(int size) {
        penSize = size;
    }

    public void setEraserSize(int size) {
        eraserSize = size;
    }

    public int getCurrentPenSize() {
        return penSize;
    }

    public int getCurrentEraserSize() {
        return eraserSize;
    }

    public void changeToGriffy() {
        eraser = false;
    }

    public void changeToEraser() {
        eraser = true;
    }

    /** The paint of a new stroke: the pen's colour and width, or the eraser, which clears what lies under it. */
    public Paint newStrokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (eraser) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setStrokeWidth(eraserSize);
        } else {
            paint.setColor(paintColor);
            paint.setStrokeWidth(penSize);
        }
        return paint;
    }

    public OperationUtils getPaintUtils(int page) {
        return paintMap.get(page);
    }

    public void addBoardPaint(int page, OperationUtils operationUtils) {
        paintMap.put(page, operationUtils);
    }

    public Map<Integer, OperationUtils> getPaintMap() {
        return paintMap;
    }

    public Map<Integer, List<SubtitleInfo>> getTextPaintMap() {
        return textPaintMap;
    }

    public Map<Integer, List<SubtitleInfo>> getDeleteTextMap() {
        return deleteTextMap;
    }

    public void addPageTextByPosition(int page, SubtitleInfo info) {
        List<SubtitleInfo> texts = textPaintMap.get(page);
        if (texts == null) {
            texts = new ArrayList<>();
            textPaintMap.put(page, texts);
        }
        texts.add(info);
    }

    public OnOperationListener getOperationListener() {
        return operationListener;
    }

    public void setOperationListener(OnOperationListener operationListener) {
        this.operationListener = operationListener;
    }
}
