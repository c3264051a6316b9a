/*
 * Shows a row of color swatches in which only one position at a time is highlighted by making its
 * selection background visible. A click on a different swatch stores that position in
 * selectPosition, rebinds every row with notifyDataSetChanged, then passes the position and color
 * value to the listener. The swatch at position 2 ignores its color value, showing a bordered
 * drawable on a black selection background instead.
 */
package com.zenvatro.modulepdf.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.zenvatro.lib_pdf_editor.adapter.BaseSingleRVAdapter
import com.zenvatro.modulepdf.R
import com.zenvatro.modulepdf.databinding.ItemColorLayoutBinding

/**
 *@Description: 颜色列表
 */
class ColorListAdapter(val context: Context, val data: MutableList<Int>) :
    BaseSingleRVAdapter<Int, ItemColorLayoutBinding>(context, data) {

    /**
     * Index of the highlighted swatch, starting at 0, so the first item shows as selected before
     * any click; it is not checked against the list size.
     */
    var selectPosition = 0

    override fun getViewBinding(
        viewType: Int, from: LayoutInflater, parent: ViewGroup?
    ): ItemColorLayoutBinding {
        return ItemColorLayoutBinding.inflate(from, parent, false)
    }

    override fun bindView(
        binding: ItemColorLayoutBinding, entity: Int, position: Int
    ) {
        // The third item is drawn with a bordered background instead of a color tint
        if (position == 2) {
            binding.selectBg.imageTintList = ColorStateList.valueOf(Color.BLACK)
            // The tint is cleared because a recycled view may still carry another swatch's tint,
            // which would otherwise color the bordered drawable.
            binding.cvColorView.imageTintList = null
            binding.cvColorView.setImageResource(R.drawable.round4_with_border)
        } else {
            binding.selectBg.imageTintList = ColorStateList.valueOf(Color.WHITE)
            binding.cvColorView.setImageResource(R.drawable.round4)
            // entity is used directly as an ARGB color int.
            binding.cvColorView.imageTintList = ColorStateList.valueOf(entity)
        }

        binding.root.setOnClickListener {
            // A click on the swatch that is already selected neither rebinds nor reaches the
            // listener.
            if (selectPosition == position) return@setOnClickListener
            selectPosition = position
            // Rebinding all rows is what hides the previous highlight, since only the clicked
            // row's view is at hand here.
            notifyDataSetChanged()
            onListClickListener?.itemClick(position, entity)
        }

        // Both branches set visibility because recycled views keep whatever the last bind left.
        if (selectPosition == position) {
            binding.selectBg.isVisible = true
        } else {
            binding.selectBg.isVisible = false
        }
    }

}
