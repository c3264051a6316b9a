package com.zenvatro.lib_pdf_editor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvatro.lib_pdf_editor.R
import com.zenvatro.lib_pdf_editor.entity.PdfItemInfo
import com.zenvatro.lib_pdf_editor.widget.PdfItemView

/**
 * The pages of a document, each as tall as its image.
 */
class PdfItemViewAdapter : RecyclerView.Adapter<PdfItemViewAdapter.PageHolder>() {
    private val pages = ArrayList<PdfItemInfo>()

    /** Shows a copy of the list: the loader goes on adding pages to the one it hands over. */
    fun setData(list: List<PdfItemInfo>) {
        pages.clear()
        pages.addAll(list)
        notifyDataSetChanged()
    }

    /** The pages redraw once the pen (0) or the eraser (1) is chosen; PaintUtils holds the choice. */
    fun setCurrentPenType(type: Int) {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pdf_view_layout, parent, false) as PdfItemView)

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val info = pages[position]
        holder.page.layoutParams.height = info.height
        holder.page.bind(position, info)
    }

    override fun getItemCount(): Int = pages.size

    class PageHolder(val page: PdfItemView) : RecyclerView.ViewHolder(page)
}
