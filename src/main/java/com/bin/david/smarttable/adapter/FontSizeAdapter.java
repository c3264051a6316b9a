/*
 * Shows font sizes as radio buttons and checks the one equal to the stored size.
 */
package com.bin.david.smarttable.adapter;

import android.widget.RadioButton;

import com.bin.david.smarttable.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 字号列表，与当前字号相等的一项为选中
 */
public class FontSizeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Holds a size value that each item is compared against, not a list position. It is 0 until
     * set, so at first no item is checked.
     */
    private int index;

    public FontSizeAdapter(int layoutResId, List<Integer> data) {
        super(layoutResId, data);
    }

    public void setIndex(int size) {
        // Does not refresh the list; the adapter must be notified before the checks change.
        this.index = size;
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer size) {
        RadioButton button = holder.getView(R.id.rb_font_size);
        button.setText(String.valueOf(size));
        // The Integer is unboxed for the comparison with the int, so sizes are compared by value.
        button.setChecked(size == index);
    }
}
