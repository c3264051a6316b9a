/*
 * Custom top bar for the text editing screen. It toggles between an Edit and a Complete button and
 * forwards every tap to a TopActionBarListener. The share icon lazily creates one
 * MoreActionPopupWindow and registers this bar as its MoreActionListener. The bar then relays the
 * popup's share and clear choices back to the same TopActionBarListener. isEditMode decides which
 * of Edit or Complete is visible: setIsEditMode, changeToEdit, changeToSee and the two button taps
 * all keep the flag and the visibility in step.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.MoreActionListener;
import com.zaltabex.wordlib.interfaces.TopActionBarListener;

/**
 * 文件：TopActionBar
 * 描述：文字编辑顶部操作栏
 */
public class TopActionBar extends RelativeLayout implements View.OnClickListener, MoreActionListener {

    private Context mContext;
    private View contentView;
    private TopActionBarListener topActionBarListener;
    private ImageView ivSaveDoc, ivClose, ivShare;
    private TextView tvEdit, tvComplete;
    private Boolean isEditMode = false;

    public TopActionBar(Context context) {
        this(context, null);
    }

    public TopActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TopActionBar(Context context, AttributeSet attrs, int styleId) {
        super(context, attrs, styleId);
        mContext = context;
        init();

    }

    private void init() {
        // Passing this as root attaches the layout's children directly to the bar, so the
        // findViewById calls below search this view.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.top_action_bar_layout, this);

        tvEdit = findViewById(R.id.tvEdit);
        tvComplete = findViewById(R.id.tvComplete);
        ivSaveDoc = findViewById(R.id.ivSaveDoc);
        ivClose = findViewById(R.id.ivClose);
        ivShare = findViewById(R.id.ivShare);
        tvEdit.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivSaveDoc.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        // At construction isEditMode is still its field value, false, so the bar always starts
        // with Edit visible.
        if (isEditMode) {
            tvComplete.setVisibility(VISIBLE);
            tvEdit.setVisibility(GONE);
        } else {
            tvComplete.setVisibility(GONE);
            tvEdit.setVisibility(VISIBLE);
        }
    }

    public void setTopActionBarListener(TopActionBarListener topActionBarListener) {
        this.topActionBarListener = topActionBarListener;
    }

    /**
     * Changes the mode and the visibility only. The listener is not notified, unlike a tap on Edit
     * or Complete.
     */
    public void setIsEditMode(Boolean isEdit) {
        isEditMode = isEdit;
        if (isEditMode) {
            tvComplete.setVisibility(VISIBLE);
            tvEdit.setVisibility(GONE);
        } else {
            tvComplete.setVisibility(GONE);
            tvEdit.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch calls topActionBarListener without a null check, so the listener must be
        // set before the bar can be tapped.
        if (v.getId() == R.id.tvEdit) {
            isEditMode = true;
            tvComplete.setVisibility(VISIBLE);
            tvEdit.setVisibility(GONE);
            topActionBarListener.clickEdit();
        } else if (v.getId() == R.id.tvComplete) {
            isEditMode = false;
            tvComplete.setVisibility(GONE);
            tvEdit.setVisibility(VISIBLE);
            topActionBarListener.clickComplete();
        } else if (v.getId() == R.id.ivSaveDoc) {
            topActionBarListener.clickSave();
        } else if (v.getId() == R.id.ivClose) {
            topActionBarListener.clickClose();
        } else if (v.getId() == R.id.ivShare) {
            // The popup is created on the first share tap and reused afterwards. Because this bar
            // is its listener, the popup's choices return to clickShare and clickClear.
            if (null == moreActionPopupWindow) {
                moreActionPopupWindow = new MoreActionPopupWindow(mContext);
                moreActionPopupWindow.setMoreActionListener(this);
            }
            // The showing check stops a second tap from reopening a popup that is already visible.
            if (!moreActionPopupWindow.isShowing()) {
                moreActionPopupWindow.showDialog(ivShare);
            }

        }
    }

    /**
     * Stays null until the share icon is first tapped.
     */
    MoreActionPopupWindow moreActionPopupWindow;

    @Override
    public void clickShare() {
        // Relays the popup's share choice to the listener's clickShared method.
        topActionBarListener.clickShared();
    }

    @Override
    public void clickClear() {
        topActionBarListener.clickClear();
    }

    /**
     * Same switch as tapping Edit, but clickEdit is not called, so callers can set the mode
     * without triggering the edit callback.
     */
    public void changeToEdit(){
        isEditMode = true;
        tvComplete.setVisibility(VISIBLE);
        tvEdit.setVisibility(GONE);
    }
    /**
     * Same switch as tapping Complete, but clickComplete is not called.
     */
    public void changeToSee(){
        isEditMode = false;
        tvComplete.setVisibility(GONE);
        tvEdit.setVisibility(VISIBLE);
    }


}
