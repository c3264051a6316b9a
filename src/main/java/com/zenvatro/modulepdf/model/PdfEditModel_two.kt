/*
 * Lists the device's PDFs and parses a chosen PDF into page images. While parsing, it sets up
 * blank drawing and text state for each page in the shared PaintUtils singleton, keyed by page
 * index. On save, it renders each page's pen strokes and text stickers into bitmaps, stamps them
 * onto the matching pages of a private copy of the PDF, and moves the result to public storage.
 * savePdf takes its overlay size from the first entry of pathList, so it depends on analysisPdf
 * having delivered pages first.
 */
package com.zenvatro.modulepdf.model

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.torvato.lib_base.BaseApp
import com.github.guanpy.wblib.subtitle.SubtitleInfo
import com.github.guanpy.wblib.subtitle.TextStickerView
import com.github.guanpy.wblib.utils.OperationUtils
import com.github.guanpy.wblib.utils.PaintUtils
import com.github.guanpy.wblib.widget.DrawPenView
import com.zenvatro.lib_pdf_editor.entity.PdfItemInfo
import com.zenvatro.lib_pdf_editor.utils.CacheUtils
import com.zenvatro.lib_pdf_editor.utils.FileQUtils
import com.zenvatro.lib_pdf_editor.utils.PdfActionUtils
import com.zenvatro.lib_pdf_editor.utils.PdfLoadUtils
import com.zenvatro.modulepdf.entity.PdfInfoEntity
import com.zenvatro.modulepdf.utils.PdfLoadManager
import com.dorvevo.common.mvvm.viewmodel.BaseViewModel2
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PdfEditModel_two : BaseViewModel2() {
    val pdfData = MutableLiveData<List<PdfInfoEntity>>()
    val pdfImgData = MutableLiveData<List<PdfItemInfo>>()
    /**
     * Holds the most recent page list from the load callbacks. savePdf uses its first entry's
     * width and height as the overlay size for every page.
     */
    var pathList: MutableList<PdfItemInfo> = ArrayList()
    var saveSuccessLivdate = MutableLiveData<Boolean>()
    /**
     * Set to true only by pdfLoadComplete. It is never reset in this class.
     */
    var isLoadComplete = false
    var currentGriffyType = 0
    var pdfUri: Uri? = null

    fun loadPdfList() {
        showLoading()
        launch {
            val loadAllPdf = PdfLoadManager.loadAllPdf(BaseApp.application)
            // postValue is used because this runs inside a coroutine rather than necessarily on
            // the main thread.
            pdfData.postValue(loadAllPdf)
            hideLoading()
        }
    }


    fun analysisPdf(fileUri: String) {
        showLoading("PDF文档解析中...")
        // The URI is stored before parsing starts, so it is set even if the load later fails.
        pdfUri = Uri.parse(fileUri)
        launch {
            PdfLoadUtils.analysisPdf(
                BaseApp.application!!, Uri.parse(fileUri),
                object : PdfLoadUtils.PdfLoadListener {
                    override fun pdfPages(pageNum: Int) {
                        // For each index from 0 to pageNum-1, this creates a fresh OperationUtils
                        // and empty text and delete lists. For example, pageNum 3 creates entries
                        // with keys 0, 1 and 2, which are later used as page indices on save.
                        for (i in 0 until pageNum) {
                            PaintUtils.getInstance().addBoardPaint(i, OperationUtils())
                            PaintUtils.getInstance().getTextPaintMap()[i] = ArrayList()
                            PaintUtils.getInstance().deleteTextMap[i] = ArrayList()
                        }
                    }

                    override fun pdfLoadPageSuccess(data: List<PdfItemInfo>) {
                        // Both load callbacks replace the list instead of appending to it, so
                        // pathList always equals the last list delivered.
                        pathList.clear()
                        pathList.addAll(data)
                        pdfImgData.postValue(data)
                        hideLoading()
                    }

                    override fun pdfLoadComplete(data: List<PdfItemInfo>) {
                        pathList.clear()
                        pathList.addAll(data)
                        pdfImgData.postValue(data)
                        isLoadComplete = true
                        showToast("Pdf文档加载完成！")
                        hideLoading()
                    }

                    // A parse failure ends the screen after the toast and after the dialog is
                    // dismissed.
                    override fun pdfLoadError() {
                        showToast("Pdf文档预览失败！")
                        hideLoading()
                        finishActivity()
                    }
                })
        }
    }

    fun savePdf(uri: Uri) {
        showLoading("PDF文档保存中...")
        launch {
            // Held here so that a failure after loading still closes the document.
            var loaded: PDDocument? = null
            try {
                // The running parse is stopped, then a one-second pause follows before the source
                // file is copied and opened.
                PdfLoadUtils.stopAnalysisPdf()
                delay(1000)
                // The PDF is loaded from a copy in the private cache, not from the caller's URI,
                // and the output goes to a new time-stamped file in the same cache folder.
                val tempFile = FileQUtils.moveFileToPrivate(BaseApp.application!!, uri, CacheUtils.pdfCachePath)
                val outPath = CacheUtils.pdfCachePath + "OUT_PDF_${System.currentTimeMillis()}.pdf"
                val document = PDDocument.load(File(tempFile))
                loaded = document
                // Only pages with recorded stroke points get an overlay. The map key is passed to
                // addImageToPage as the page index.
                for (item in PaintUtils.getInstance().paintMap) {
                    if (item.value.savePoints.size > 0) {
                        val paintView = createPaintView(
                            pathList[0].width, pathList[0].height,
                            item.value
                        )
                        loadBitmapFromView(paintView).let {
                            val resultPath = CacheUtils.saveBitmapToLocal(
                                CacheUtils.drawCachePath, it,
                                it.width, it.height
                            )
                            PdfActionUtils.addImageToPage(document, resultPath, item.key)
                            // The bitmap is recycled only after it has been written to a file and
                            // stamped onto the page.
                            it.recycle()
                        }
                    }
                }
                // All text stickers for one page are combined into a single bitmap, so each page
                // gets at most one text image.
                for (item in PaintUtils.getInstance().textPaintMap) {
                    if (item.value.size > 0) {
                        val bitmap = createTextStickerViewBitmap(
                            pathList[0].width,
                            pathList[0].height, item.key, item.value
                        )
                        val resultPath = CacheUtils.saveBitmapToLocal(
                            CacheUtils.drawCachePath, bitmap,
                            bitmap.width, bitmap.height
                        )
                        PdfActionUtils.addImageToPage(document, resultPath, item.key)
                        bitmap.recycle()
                    }
                }
                document.save(outPath)
                document.close()
                val file = File(outPath)
                val savePublic = CacheUtils.movePdfToPublic(BaseApp.application!!, file)
                // A false result from movePdfToPublic shows the failure toast and posts nothing to
                // saveSuccessLivdate.
                if (savePublic) {
                    saveSuccessLivdate.postValue(true)
                    showToast("保存成功！")
                } else {
                    showToast("保存失败！")
                }
            } catch (e: Exception) {
                LogUtils.e("保存失败：$e")
                showToast("保存失败！")
                loaded?.close()
            } finally {
                // The loading dialog is dismissed on every path, including failure.
                hideLoading()
            }
        }
    }


    /**
     * Builds an off-screen DrawPenView with concrete bounds without attaching it to a window. It
     * lays out, measures exactly to width by height, then lays out again at the measured size
     * before it is given the strokes to draw.
     */
    fun createPaintView(
        width: Int, height: Int,
        operationUtils: OperationUtils
    ): DrawPenView {
        val drawPenView = DrawPenView(BaseApp.application!!)
        drawPenView.layout(0, 0, width, height)
        drawPenView.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        drawPenView.layout(0, 0, drawPenView.measuredWidth, drawPenView.measuredHeight)
        drawPenView.setOperationUtils(operationUtils)
        drawPenView.showPoints()
        return drawPenView
    }

    /**
     * Starts from a blank transparent ARGB_8888 canvas of the page size. Each SubtitleInfo is
     * drawn in its own full-size sticker view, with the help box hidden, at its saved x and y. The
     * results are layered in list order, so later entries appear on top.
     */
    fun createTextStickerViewBitmap(
        width: Int,
        height: Int, position: Int, infos: List<SubtitleInfo>
    ): Bitmap {
        var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (info in infos) {
            val stickerView = TextStickerView(BaseApp.application!!)
            stickerView.layout(0, 0, width, height)
            stickerView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            stickerView.layout(0, 0, stickerView.measuredWidth, stickerView.measuredHeight)
            stickerView.setText(info.text)
            stickerView.setTextColor(info.color)
            stickerView.setmScale(info.scale)
            stickerView.setmRotateAngle(info.angle)
            stickerView.setPosition(position)
            stickerView.setShowHelpBox(false)
            stickerView.setSubtitleInfo(info)
            stickerView.setInitLayout(false)
            stickerView.setLayout_x(info.x.toInt())
            stickerView.setLayout_y(info.y.toInt())
            val loadTextBitmap = loadBitmapFromView(stickerView)
            loadTextBitmap.let {
                // mergeBitmap returns a new copy, so bitmap is reassigned on every pass.
                bitmap = mergeBitmap(bitmap, loadTextBitmap)
                loadTextBitmap.recycle()
            }
        }
        return bitmap
    }

    /**
     * Works on a mutable copy of the back bitmap. The front bitmap is scaled into the back's full
     * bounds; for example, a 500x800 front drawn onto a 1000x1600 back is stretched to twice its
     * size.
     */
    fun mergeBitmap(backBitmap: Bitmap, frontBitmap: Bitmap): Bitmap {
        val bitmap = backBitmap.copy(Bitmap.Config.ARGB_8888, true)

        val canvas = Canvas(bitmap)

        val dstRect = Rect(0, 0, backBitmap.width, backBitmap.height)
        val srcRect = Rect(0, 0, frontBitmap.width, frontBitmap.height)

        canvas.drawBitmap(frontBitmap, srcRect, dstRect, null)
        return bitmap
    }

    /**
     * The bitmap size comes from the measured dimensions, so the view must be measured first, as
     * both create methods do. A measured width or height of zero makes Bitmap.createBitmap throw.
     */
    fun loadBitmapFromView(v: View): Bitmap {
        val w = v.measuredWidth
        val h = v.measuredHeight
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        v.layout(0, 0, w, h)
        v.draw(c)
        return bmp
    }
}
