/*
 * Sets up a RecyclerView with a layout manager and one of the two adapters, assigning the caller's
 * click listener before attaching the adapter. initPdfAdapter gives a vertical file list.
 * initColorListAdapter gives a horizontal swatch row spaced 16dp apart and returns the adapter, so
 * the caller can reach its selectPosition.
 */
package com.zenvatro.modulepdf.extension

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.zenvatro.lib_pdf_editor.interfaces.OnListClickListener
import com.zenvatro.modulepdf.adapter.ColorListAdapter
import com.zenvatro.modulepdf.adapter.PdfListAdapter
import com.zenvatro.modulepdf.entity.PdfInfoEntity

fun RecyclerView.initPdfAdapter(
    list: List<PdfInfoEntity>, onBaseItemClickListener: OnListClickListener<PdfInfoEntity>
) {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    val adapter = PdfListAdapter(context, list)

    // Set before attaching, so the first bound rows already report clicks to the caller.
    adapter.onListClickListener = onBaseItemClickListener

    this.adapter = adapter

}

fun RecyclerView.initColorListAdapter(
    list: MutableList<Int>, onBaseItemClickListener: OnListClickListener<Int>
): ColorListAdapter {

    layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)

    this@initColorListAdapter.addItemDecoration(object :RecyclerView.ItemDecoration(){
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Converted from dp to pixels for the screen density on every offset query.
            val spacing = SizeUtils.dp2px(16f)
            val itemPosition = parent.getChildAdapterPosition(view)
            // The first item gets 16dp on both sides and every later item only on its right, so
            // the row ends and each gap are 16dp; a view without an adapter position (-1) falls
            // into the right-only case.
            if (itemPosition == 0) {
                outRect.left = spacing
                outRect.right = spacing
            } else {
                outRect.right = spacing
            }

        }
    })

    val adapter = ColorListAdapter(context, list)

    adapter.onListClickListener = onBaseItemClickListener

    this.adapter = adapter

    // Returned so the caller keeps a reference for reading or setting the selection.
    return adapter
}
