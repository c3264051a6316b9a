/*
 * Draws an image file onto one page of an already open PDFBox document, stretched over the page's
 * whole bounding box; saving the document is left to the caller.
 */
package com.zenvatro.lib_pdf_editor.utils

import com.blankj.utilcode.util.LogUtils
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import java.io.File
import java.io.IOException

object PdfActionUtils {

    /**
     * 添加图片
     * @param doc pdf文档
     * @param imagePath 图片路径
     * @param pageNum 添加到第几页
     * */
    @Throws(IOException::class)
    fun addImageToPage(doc: PDDocument, imagePath: String, pageNum: Int): Boolean {
        val image = PDImageXObject.createFromFileByExtension(
            File(
                imagePath
            ), doc
        )
        // pageNum is zero-based.
        val page = doc.getPage(pageNum)
        // The three flags mean append, compress and reset context, so the image is drawn on top of
        // the existing page content with a fresh graphics state.
        val contentStream = PDPageContentStream(doc, page, true, true, true)
        // 左下角开始写
        contentStream.drawImage(image, 0f, 0f, page.bBox.width, page.bBox.height)
        LogUtils.d("pdf文档的宽高：$pageNum", page.bBox.width, page.bBox.height)
        contentStream.close()
        return true
    }
}
