/*
 * Shows sheet names as tabs and gives the tab at the selected position a different text colour and
 * background from the rest.
 */
package com.bin.david.smarttable.adapter;

import android.graphics.Color;

import com.bin.david.smarttable.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 工作表标签，选中的一项高亮
 */
public class SheetAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts at 0, so the first sheet is highlighted before any selection is made.
     */
    private int selectPosition;

    public SheetAdapter(List<String> data) {
        super(R.layout.item_sheet, data);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Rebinds every item so both the old tab and the new tab change style.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, String name) {
        // Compares the holder's layout position, so the highlight follows list order.
        boolean selected = holder.getLayoutPosition() == selectPosition;
        holder.setText(R.id.tv_sheet_name, name)
                .setTextColor(R.id.tv_sheet_name, selected ? Color.parseColor("#217346") : Color.parseColor("#666666"))
                .setBackgroundColor(R.id.tv_sheet_name, selected ? Color.WHITE : Color.parseColor("#EEEEEE"));
    }
}
