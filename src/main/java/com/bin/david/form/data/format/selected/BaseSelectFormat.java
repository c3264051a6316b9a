/*
 * Draws the highlight for selected table cells on a Canvas using the shared Paint from
 * TableConfig, changing its color, style and stroke width without restoring them. A single
 * selected cell gets a focus-colored frame with gaps near its top-left and bottom-right corners,
 * where filled circles of radius 20 act as handles. A multi-cell selection gets a plain outline
 * for each cell. The merged form outlines and shades the box spanning the first two cells, then
 * draws the same handle frame around the first cell in a separate color.
 */
package com.bin.david.form.data.format.selected;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.bin.david.form.component.SelectionOperation;
import com.bin.david.form.core.TableConfig;

import java.util.List;

/**
 *  选中某一单元格时的绘制
 *
 */
public class BaseSelectFormat implements ISelectFormat {
    private int lastFocusColor=Color.parseColor("#44217445");
    private int selectShadow=Color.parseColor("#55d7dbd6");

    @Override
    public void draw(Canvas c, Rect rect, Rect rect_text, TableConfig tableConfig) {
        //绘制框
        Paint paint=tableConfig.getPaint();
        paint.setColor(tableConfig.getFocusColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        Path path=new Path();
        // Each edge stops radius plus margin (23) short of a handle corner, so the lines do not
        // run under the circles: for rect (0,0,100,50) the top edge starts at x=23, the right edge
        // ends at y=27, the bottom edge restarts at x=77 and the left edge ends at y=23.
        path.moveTo(rect.left+getRadiosInt()+getRadioMargin(), rect.top);
        path.lineTo(rect.right, rect.top);
        path.lineTo(rect.right, rect.bottom-getRadiosInt()- getRadioMargin());
        path.moveTo(rect.right-getRadiosInt()- getRadioMargin(), rect.bottom);
        path.lineTo(rect.left, rect.bottom);
        path.lineTo(rect.left, rect.top+getRadiosInt()+ getRadioMargin());
        c.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        c.drawCircle(rect.left, rect.top, getRadiosInt(), paint);
        c.drawCircle(rect.right, rect.bottom, getRadiosInt(), paint);
    }

    @Override
    public void drawMultipleSelect(Canvas c,  SelectionOperation.SelectCell selectCell, Rect rect, TableConfig tableConfig) {
        Paint paint=tableConfig.getPaint();
        paint.setColor(selectCell.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
       // Uses the cell's own rect; the rect argument is not read.
       c.drawRect(selectCell.rect,paint);
    }

    @Override
    public void drawMultipleSelectMerge(Canvas c, List<SelectionOperation.SelectCell> selectCells, Rect firstRect, TableConfig tableConfig) {
        System.out.println("drawMultipleSelectMerge"+selectCells.size());
        // Returns without drawing unless at least two cells are given.
        if(selectCells.isEmpty()||selectCells.size()<2)return;
        // Only the first two cells set the bounding box, so cells after index 1 do not enlarge it.
        int top=Math.min(selectCells.get(0).rect.top,selectCells.get(1).rect.top);
        int left=Math.min(selectCells.get(0).rect.left,selectCells.get(1).rect.left);
        int bottom=Math.max(selectCells.get(0).rect.bottom,selectCells.get(1).rect.bottom);
        int right=Math.max(selectCells.get(0).rect.right,selectCells.get(1).rect.right);
        Paint paint=tableConfig.getPaint();
        paint.setColor(tableConfig.getFocusColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        Path path=new Path();
        path.moveTo(left, top);
        path.lineTo(right, top);
        path.lineTo(right, bottom);
        path.lineTo(left, bottom);
        path.lineTo(left, top);
        path.close();
        c.drawPath(path, paint);
        // The same closed path is then filled with selectShadow over the selected area.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selectShadow);
        c.drawPath(path, paint);
        //绘制框
        Paint paintPrew=tableConfig.getPaint();
        paintPrew.setColor(lastFocusColor);
        paintPrew.setStyle(Paint.Style.STROKE);
        paintPrew.setStrokeWidth(5);
        // The first cell is marked with the same gapped frame and corner handles as draw, but in
        // lastFocusColor.
        Rect rect = selectCells.get(0).rect;
        Path pathPrew=new Path();
        pathPrew.moveTo(rect.left+getRadiosInt()+getRadioMargin(), rect.top);
        pathPrew.lineTo(rect.right, rect.top);
        pathPrew.lineTo(rect.right, rect.bottom-getRadiosInt()-getRadioMargin());
        pathPrew.moveTo(rect.right-getRadiosInt()-getRadioMargin(), rect.bottom);
        pathPrew.lineTo(rect.left, rect.bottom);
        pathPrew.lineTo(rect.left, rect.top+getRadiosInt()+getRadioMargin());
        c.drawPath(pathPrew, paintPrew);
        paintPrew.setStyle(Paint.Style.FILL);
        c.drawCircle(rect.left, rect.top, getRadiosInt(), paintPrew);
        c.drawCircle(rect.right, rect.bottom, getRadiosInt(), paintPrew);
    }

    private int getRadiosInt(){
        return 20;
    }
    private int getRadioMargin(){
        return 3;
    }
}
