/*
 * Builds a small popup with Delete and Cancel actions for an image. Delete reports to the
 * registered ImageActionListener and then closes the popup. Cancel only closes it.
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
import com.zaltabex.wordlib.interfaces.ImageActionListener;

/**
 * 图片操作弹窗
 */
public class ImageActionPopupWindow extends PopupWindow {
    private View contentView;
    private Context mContext;
    private ImageActionListener imageActionListener;

    /**
     * Both views come from the inflated popup layout, so they are valid as soon as the constructor
     * has finished.
     */
    private TextView tvDelete, tvCancel;

    public ImageActionPopupWindow(Context context) {
        super(context);

        this.mContext = context;
        contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.popup_window_img_action_layout,
                        null);
        tvDelete = contentView.findViewById(R.id.tvDelete);
        tvCancel = contentView.findViewById(R.id.tvCancel);
        setContentView(contentView);
        // The size is fixed at 150 by 45 dp, converted to pixels, whatever the content measures.
        setWidth(ConvertUtils.dp2px(150));
        setHeight(ConvertUtils.dp2px(45));
        // Focusable lets the popup take key events, so the back key can close it.
        setFocusable(true);
        // A background drawable is needed for outside touches and the back key to dismiss the
        // popup on older Android releases. It is fully transparent.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes setImageActionListener was called before the tap. The listener is
                // notified first, and the popup is dismissed after it returns.
                imageActionListener.clickDelete();
                dismiss();
            }
        });
    }

    public void setImageActionListener(ImageActionListener imageActionListener) {
        this.imageActionListener = imageActionListener;
    }

    public void showDialog(View parent) {
        // Zero offsets place the popup directly under parent, with its left edge aligned to the
        // parent's left edge.
        showAsDropDown(parent, 0, 0);
    }
}
