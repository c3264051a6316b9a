/*
 * Shows every FontConstant.FontColor value as a colour swatch in a RecyclerView and marks one
 * position with a check image. Taps are not applied here. Each row reports its position and colour
 * to the listener, and the mark moves only when setSelectedPosition is called, which rebinds every
 * row.
 */
package com.zaltabex.wordlib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FontColorAdapter extends RecyclerView.Adapter<FontColorAdapter.ViewHolder> {

    /**
     * Receives taps. It must be set before the first tap, since onClick calls it without a null
     * check.
     */
    private OnItemClickListener<FontConstant.FontColor> onItemClickListener;

    /**
     * Filled once in the constructor in enum declaration order, so a position is the ordinal of
     * its colour.
     */
    private List<FontConstant.FontColor> fontColors = new ArrayList<>();

    /**
     * Index of the row that shows the check; the first colour starts selected.
     */
    private int selectedPosition = 0;

    private Context mContext;

    public FontColorAdapter(Context mContext) {
        this.mContext = mContext;
        fontColors.addAll(Arrays.asList(FontConstant.FontColor.values()));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.font_color_item_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Each colour is stored as a string and parsed on every bind; Color.parseColor throws on
        // text it cannot read.
        holder.colorContainer.setCardBackgroundColor(Color.parseColor(fontColors.get(position).getColor()));
        // Both branches are needed because holders are recycled: a holder that showed the check
        // for another row would keep it.
        if (position == selectedPosition) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(position,fontColors.get(position));
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<FontConstant.FontColor> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * An index outside the list matches no row, so no check is shown.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return fontColors.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        CardView colorContainer;

        ImageView ivSelect;

        LinearLayout itemContainer;

        public ViewHolder(@NonNull View view) {
            super(view);
            colorContainer = view.findViewById(R.id.colorContainer);
            ivSelect = view.findViewById(R.id.ivSelect);
            itemContainer = view.findViewById(R.id.itemContainer);
            // Overrides the item's layout params with a fixed 45 by 44 dp size, converted to
            // pixels for the screen density.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ConvertUtils.dp2px(45), ConvertUtils.dp2px(44));
            itemContainer.setLayoutParams(layoutParams);
        }

    }
}
