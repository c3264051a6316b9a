/*
 * Builds the "more" popup for the word editing page, with Share and Clear actions. Each action
 * calls the matching MoreActionListener method and then dismisses the popup. TopActionBar creates
 * it and registers itself as that listener.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.MoreActionListener;

/**
 * 修改word页面的更多弹窗
 */
public class MoreActionPopupWindow extends PopupWindow {
    private View contentView;
    private Context mContext;
    private MoreActionListener moreActionListener;

    private TextView tvShare, tvClear;

    public MoreActionPopupWindow(Context context) {
        super(context);

        this.mContext = context;
        contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.more_action_window_dialog_layout,
                        null);
        tvShare = contentView.findViewById(R.id.tvShare);
        tvClear = contentView.findViewById(R.id.tvClear);
        setContentView(contentView);
        // The size is fixed at a 120 by 120 dp square.
        setWidth(ConvertUtils.dp2px(120));
        setHeight(ConvertUtils.dp2px(120));
        setFocusable(true);
        // The transparent background lets outside touches and the back key dismiss the popup
        // without drawing a visible frame.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes setMoreActionListener was called before any tap. The listener runs
                // before dismiss.
                moreActionListener.clickClear();
                dismiss();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreActionListener.clickShare();
                dismiss();
            }
        });
    }

    public void setMoreActionListener(MoreActionListener moreActionListener) {
        this.moreActionListener = moreActionListener;
    }

    public void showDialog(View parent) {
        // The x offset is 65 dp left of the anchor's left edge, converted to pixels. The y offset
        // of -50 is raw pixels, not dp, so the upward shift differs with screen density.
        showAsDropDown(parent, -ConvertUtils.dp2px(65), -50);
    }
}
