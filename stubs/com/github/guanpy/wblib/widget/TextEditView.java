/*
 * Stand-in for the whiteboard library's TextEditView (com.github.guanpy.wblib, which no registry
 * serves): the layer of a page that shows its texts, one TextStickerView each.
 */
package com.github.guanpy.wblib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.guanpy.wblib.subtitle.SubtitleInfo;
import com.github.guanpy.wblib.subtitle.TextStickerView;

import java.util.List;

public class TextEditView extends FrameLayout {
    public TextEditView(Context context) {
        this(context, null);
    }

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows just these texts of the page. */
    public void setSubtitleList(int position, List<SubtitleInfo> list) {
        removeAllViews();
        for (SubtitleInfo info : list) addText(position, info);
    }

    /** Adds a text; one that has no place yet is centred on the page. */
    public void addText(int position, SubtitleInfo info) {
        TextStickerView view = new TextStickerView(getContext());
        view.setText(info.getText());
        view.setTextColor(info.getColor());
        view.setmScale(info.getScale());
        view.setmRotateAngle(info.getAngle());
        view.setPosition(position);
        view.setSubtitleInfo(info);
        if (info.getX() != 0 || info.getY() != 0) {
            view.setInitLayout(false);
            view.setLayout_x((int) info.getX());
            view.setLayout_y((int) info.getY());
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
