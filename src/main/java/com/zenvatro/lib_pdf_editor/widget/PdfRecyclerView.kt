package com.zenvatro.lib_pdf_editor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvatro.lib_pdf_editor.adapter.PdfItemViewAdapter
import com.zenvatro.lib_pdf_editor.entity.PdfItemInfo

/**
 * The pages of a PDF, one under the other.
 */
class PdfRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    val pdfItemViewAdapter: PdfItemViewAdapter? = PdfItemViewAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = pdfItemViewAdapter
    }

    fun showPdf(list: List<PdfItemInfo>) {
        pdfItemViewAdapter?.setData(list)
    }

    /** Redraws the pages (after a change of tool, colour, size or mode). */
    fun notifyData() {
        pdfItemViewAdapter?.notifyDataSetChanged()
    }
}
