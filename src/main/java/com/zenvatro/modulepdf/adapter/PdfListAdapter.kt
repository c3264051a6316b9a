/*
 * Shows PDF entries as rows with the file name and a readable size, and reports a tapped row's
 * position and entry to the listener. getFileSize picks megabytes or kilobytes from the byte
 * count.
 */
package com.zenvatro.modulepdf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenvatro.lib_pdf_editor.adapter.BaseSingleRVAdapter
import com.zenvatro.modulepdf.databinding.ItemPdfFileListLayoutBinding
import com.zenvatro.modulepdf.entity.PdfInfoEntity
import com.dorvevo.common.utils.NumsUtils

class PdfListAdapter(val context: Context, val data: List<PdfInfoEntity>) :
    BaseSingleRVAdapter<PdfInfoEntity, ItemPdfFileListLayoutBinding>(context, data) {

    override fun getViewBinding(
        viewType: Int, from: LayoutInflater, parent: ViewGroup?
    ): ItemPdfFileListLayoutBinding {
        return ItemPdfFileListLayoutBinding.inflate(from, parent, false)
    }

    override fun bindView(
        binding: ItemPdfFileListLayoutBinding, entity: PdfInfoEntity, position: Int
    ) {
        binding.tvFileName.text = entity.fileName
        binding.tvFileSize.text = "文件大小：${getFileSize(entity.size)}"
        binding.root.setOnClickListener {
            onListClickListener?.itemClick(position, entity)
        }
    }

    /**
     * Divides by 1024 steps, e.g. 1572864 bytes reaches the 1048576 threshold and becomes 1.5
     * before NumsUtils.formatTwoDecimal, while 512000 bytes gives 500 in Kb; counts under 1024
     * show as a fraction of a Kb.
     */
    fun getFileSize(size: Long): String {
        return if (size >= 1024 * 1024) {
            NumsUtils.formatTwoDecimal(size / 1024.0 / 1024.0) + "MB"
        } else {
            NumsUtils.formatTwoDecimal(size / 1024.0) + "Kb"
        }
    }

}
