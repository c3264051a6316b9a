/*
 * Holds the current selection mode and the cells picked in the two multi-select modes. Switching
 * mode always empties the list, and each added cell takes the next palette colour in turn.
 */
package com.bin.david.form.component;

import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中状态：单选，公式多选（每格一色），合并多选（前两格定范围）
 */
public class SelectionOperation {

    public enum State {
        SINGLE, MULTIPLE_FORMULA, MULTIPLE_MERGE
    }

    /**
     * Colours cycle by list position: the sixth cell added reuses the first colour, since 5 % 5 =
     * 0.
     */
    private static final int[] COLORS = {Color.parseColor("#1E88E5"), Color.parseColor("#E53935"),
            Color.parseColor("#8E24AA"), Color.parseColor("#FB8C00"), Color.parseColor("#00897B")};

    private State curState = State.SINGLE;
    private final List<SelectCell> selectCellList = new ArrayList<>();

    public State getCurState() {
        return curState;
    }

    public void setCurState(State curState) {
        this.curState = curState;
        // Clearing here keeps cells picked under one mode from being drawn under another.
        selectCellList.clear();
    }

    public List<SelectCell> getSelectCellList() {
        return selectCellList;
    }

    void addSelectCell(int row, int column) {
        SelectCell cell = new SelectCell();
        cell.row = row;
        cell.column = column;
        cell.color = COLORS[selectCellList.size() % COLORS.length];
        // Left empty here; TableProvider.drawSelection fills it with the cell's on-screen bounds
        // before anything is drawn.
        cell.rect = new Rect();
        selectCellList.add(cell);
    }

    public static class SelectCell {
        public int row;
        public int column;
        public int color;
        public Rect rect;
    }
}
