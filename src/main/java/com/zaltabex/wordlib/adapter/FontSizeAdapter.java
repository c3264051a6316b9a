/*
 * Lists every FontConstant.FontSize value by its name in a RecyclerView and colours the selected
 * row differently from the others. Each tap reports its position and size to the listener. The
 * highlight moves only when setSelectPosition is called, which rebinds every row.
 */
package com.zaltabex.wordlib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FontSizeAdapter extends RecyclerView.Adapter<FontSizeAdapter.ViewHolder> {

    /**
     * Enum values in declaration order, so a position is a size's ordinal.
     */
    private List<FontConstant.FontSize> fontSizeList = new ArrayList<>();

    private Context mContext;
    private OnItemClickListener<FontConstant.FontSize> onItemClickListener;

    /**
     * Text colours for the highlighted row and for all other rows.
     */
    private int selectedColor = Color.parseColor("#D08080");
    private int unSelectedColor = Color.parseColor("#c1c1c1");

    /**
     * The row at index 9, the tenth size, starts highlighted; if there are fewer than ten sizes,
     * no row is.
     */
    private int selectPosition = 9;

    public FontSizeAdapter(Context mContext) {
        this.mContext = mContext;
        fontSizeList.addAll(Arrays.asList(FontConstant.FontSize.values()));
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.font_size_item_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.tvFontSize.setText(fontSizeList.get(position).getSizeName());

        // Both colours are set on every bind because a recycled holder keeps the colour of its
        // previous row.
        if (selectPosition == position){
            holder.tvFontSize.setTextColor(selectedColor);
        }else {
            holder.tvFontSize.setTextColor(unSelectedColor);
        }

        holder.tvFontSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before a tap, since it is called without a null check.
                onItemClickListener.onItemClick(position, fontSizeList.get(position));
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<FontConstant.FontSize> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return fontSizeList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFontSize;
        public ViewHolder(@NonNull View view) {
            super(view);
            tvFontSize = view.findViewById(R.id.tvFontSize);
        }
    }
}
