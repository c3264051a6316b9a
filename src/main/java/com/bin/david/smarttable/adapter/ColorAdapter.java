/*
 * Lists palette colours in a RecyclerView and paints each row's view with its entry's hex colour.
 */
package com.bin.david.smarttable.adapter;

import android.graphics.Color;

import com.bin.david.smarttable.R;
import com.bin.david.smarttable.bean.PoiColor;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ColorAdapter extends BaseQuickAdapter<PoiColor, BaseViewHolder> {

    public ColorAdapter(int layoutResId, List<PoiColor> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PoiColor color) {
        // Color.parseColor throws IllegalArgumentException on a malformed string, so every entry
        // must hold a valid #RRGGBB or #AARRGGBB value.
        holder.setBackgroundColor(R.id.rr_color, Color.parseColor(color.getHex()));
    }
}
