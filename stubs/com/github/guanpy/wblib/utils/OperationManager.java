/*
 * Stand-in for the whiteboard library's OperationManager (com.github.guanpy.wblib, which no
 * registry serves): one undo/redo history over all pages. Each step is a page and a type (0 a
 * stroke, 1 a text); undoing or redoing one hands it to the listener, which moves the page's data.
 */
package com.github.guanpy.wblib.utils;

import java.util.ArrayDeque;
import java.util.Deque;

public class OperationManager {
    private static final OperationManager INSTANCE = new OperationManager();

    private final Deque<int[]> undoSteps = new ArrayDeque<>();
    private final Deque<int[]> redoSteps = new ArrayDeque<>();
    private OnOperationListener listener;

    public interface OnOperationListener {
        void onOperation(int position, int type, boolean isUndo);
    }

    public static OperationManager getInstance() {
        return INSTANCE;
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    /** A new step on a page; it drops what could be redone. */
    public void addDrawPen(int position, int type) {
        undoSteps.push(new int[]{position, type});
        redoSteps.clear();
    }

    public boolean hasCheXiaoOperation() {
        return !undoSteps.isEmpty();
    }

    /** Undo the last step. */
    public void chexiao() {
        int[] step = undoSteps.pop();
        redoSteps.push(step);
        if (listener != null) listener.onOperation(step[0], step[1], true);
    }

    public boolean hasChongZuoOperation() {
        return !redoSteps.isEmpty();
    }

    /** Redo the last undone step. */
    public void chongzuo() {
        int[] step = redoSteps.pop();
        undoSteps.push(step);
        if (listener != null) listener.onOperation(step[0], step[1], false);
    }

    /** Forget every step (a new document). */
    public void clear() {
        undoSteps.clear();
        redoSteps.clear();
    }
}
