/*
 * Lists local PDFs, parses a chosen PDF into per-page image items, and on save stamps each page's
 * pen strokes and text stickers onto the PDF as images. analysisPdf sets up per-page drawing and
 * text state in the shared PaintUtils singleton, keyed by page index, and its callbacks fill
 * pathList and pdfImgData. savePdf walks those same maps, renders each non-empty page through
 * createPaintView or createTextStickerViewBitmap, with mergeBitmap and loadBitmapFromView
 * producing the bitmaps, then saves a new file and moves it to public storage. Because savePdf
 * sizes every page image from pathList[0], it needs at least one parsed page item before any page
 * has content.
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

/**
 * Document：PDF ViewModel
 */
class PdfEditModel : BaseViewModel2() {
    var currentGriffyType = 0

    //PDF文档地址
    var pdfUri: Uri? = null

    /**
     * PDF文档列表 数据
     */
    val pdfData = MutableLiveData<List<PdfInfoEntity>>()

    /**
     * PDF文档转 图片数据
     */
    val pdfImgData = MutableLiveData<List<PdfItemInfo>>()

    /**
     * PDF文档转 图片数据
     */
    var pathList = mutableListOf<PdfItemInfo>()

    var isLoadComplete = false
    /**
     * Only a successful move to public storage posts true; failures post nothing and only show a
     * toast.
     */
    var saveSuccessLivdate = MutableLiveData<Boolean>()

    /**
     * 获取本地PDF信息
     */
    fun loadPdfList() {

        showLoading()

        // The loading indicator is hidden only after the list is posted, inside the coroutine.
        launch(coroutineContext) {
            val data = PdfLoadManager.loadAllPdf(BaseApp.application!!)
            pdfData.postValue(data)
            hideLoading()
        }
    }

    fun analysisPdf(fileUri: String) {
        showLoading("PDF文档解析中...")

        // The URI is stored before parsing starts, so it is set even if the load later fails.
        pdfUri = Uri.parse(fileUri)
        launch(coroutineContext) {
            PdfLoadUtils.analysisPdf(BaseApp.application!!, Uri.parse(fileUri), object : PdfLoadUtils.PdfLoadListener {
                // Creates a fresh OperationUtils plus empty text and delete lists for every index
                // from 0 until pageNum; for example, pageNum 3 gives keys 0, 1 and 2. savePdf
                // later uses these keys as the target page for addImageToPage.
                override fun pdfPages(pageNum: Int) {
                    //创建动态工具 数据colleact
                    for (pos in 0 until pageNum) {
                        val utils = OperationUtils()
                        PaintUtils.getInstance().addBoardPaint(pos, utils)
                        PaintUtils.getInstance().textPaintMap[pos] = mutableListOf()
                        PaintUtils.getInstance().deleteTextMap[pos] = mutableListOf()
                    }
                }


                // Replaces the whole pathList with the delivered list rather than appending.
                // Loading is hidden here, so pages can be shown before the full load finishes.
                override fun pdfLoadPageSuccess(data: List<PdfItemInfo>) {
                    pathList.clear()
                    pathList.addAll(data)
                    pdfImgData.postValue(data)
                    hideLoading()
                }

                // This is the only place isLoadComplete becomes true; nothing in this class sets
                // it back to false.
                override fun pdfLoadComplete(data: List<PdfItemInfo>) {
                    pathList.clear()
                    pathList.addAll(data)
                    pdfImgData.postValue(data)

                    isLoadComplete = true
                    showToast("Pdf文档加载完成！")
                    hideLoading()
                }

                // On a parse failure, the screen is closed after the toast.
                override fun pdfLoadError() {
                    showToast("Pdf文档预览失败！")
                    hideLoading()
                    finishActivity()
                }
            })
        }
    }

    /**
     * PDF 保存
     */
    fun savePdf(uri: Uri) {
        showLoading("PDF文档保存中...")

        launch(coroutineContext) {
            // Held here so that a failure after loading still closes the document.
            var loaded: PDDocument? = null
            try {
                // 取消解析
                PdfLoadUtils.stopAnalysisPdf()
                // The fixed one-second wait follows the stop request; nothing here confirms the
                // parse has actually stopped.
                delay(1000)

                //拷贝到私域目录内
                val pdfPath = FileQUtils.moveFileToPrivate(BaseApp.application!!, uri, CacheUtils.pdfCachePath)
                //输出地址
                val outFile = "${CacheUtils.pdfCachePath}OUT_PDF_${System.currentTimeMillis()}.pdf"

                // The document is loaded from the private copy, not from the original URI.
                val pdDocument = PDDocument.load(File(pdfPath))
                loaded = pdDocument

                //涂鸦
                PaintUtils.getInstance().paintMap.forEach { item ->
                    if (item.value.getSavePoints().size > 0) {

                        // 涂鸦内容的尺寸取第一个ItemView的宽高
                        val itemViewWidth = pathList[0].getWidth()
                        // Every page is sized from the first item's dimensions, so all stroke
                        // images share one width and height.
                        val itemViewHeight = pathList[0].getHeight()

                        val paintBitmap = createPaintView(itemViewWidth, itemViewHeight, item.value)

                        // The bitmap takes the view's measured size, which the EXACTLY specs make
                        // equal to itemViewWidth by itemViewHeight.
                        val bitmap = loadBitmapFromView(paintBitmap)
                        if (null != bitmap) {
                            val paintPath = CacheUtils.saveBitmapToLocal(CacheUtils.drawCachePath, bitmap, bitmap.width, bitmap.height)
                            PdfActionUtils.addImageToPage(pdDocument, paintPath, item.key)
                            // Recycling is safe here because addImageToPage reads the image from
                            // paintPath on disk.
                            bitmap.recycle()
                        }
                    }
                }


                //文本
                PaintUtils.getInstance().textPaintMap.forEach { item ->
                    if (item.value.size > 0) {

                        // 文本内容的尺寸取第一个ItemView的宽高
                        val itemViewWidth = pathList[0].getWidth()
                        val itemViewHeight = pathList[0].getHeight()

                        val textBitmap = createTextStickerViewBitmap(itemViewWidth, itemViewHeight, item.key, item.value)

                        val paintPath = CacheUtils.saveBitmapToLocal(CacheUtils.drawCachePath, textBitmap, textBitmap.width, textBitmap.height)
                        PdfActionUtils.addImageToPage(pdDocument, paintPath, item.key)
                        textBitmap.recycle()
                    }
                }

                //另存为文件
                pdDocument.save(outFile)
                // On the success path the document is closed here; in the catch block, loaded
                // closes it if an earlier step threw.
                pdDocument.close()

                // The output is written in the cache directory first and only then moved to public
                // storage.
                if (CacheUtils.movePdfToPublic(BaseApp.application!!, File(outFile))) {
                    saveSuccessLivdate.postValue(true)
                    showToast("保存成功！")
                } else {
                    showToast("保存失败！")
                }

            } catch (e: Exception) {
                // Any exception lands here, including an index error from pathList[0] when no page
                // items were loaded.
                LogUtils.e("保存失败：$e")
                showToast("保存失败！")
                loaded?.close()
            } finally {
                // Runs on both success and failure, so the loading indicator never stays up.
                hideLoading()
            }


        }
    }

    /**
     * Lays the view out once, measures it with EXACTLY specs, then lays it out again at the
     * measured size, which equals width by height. It then attaches the page's OperationUtils and
     * calls showPoints; no bitmap is drawn here.
     */
    fun createPaintView(width: Int, height: Int, operationUtils: OperationUtils): DrawPenView {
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
     * Renders one TextStickerView per SubtitleInfo and merges each onto the running bitmap. Three
     * infos give three merges, each producing a new copy. An empty list returns a blank
     * transparent bitmap of width by height.
     */
    fun createTextStickerViewBitmap(width: Int, height: Int, position: Int, infos: List<SubtitleInfo>): Bitmap {
        // 创建一个空白图片
        var mergedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // 合并
        for (subTitleInfo in infos) {

            val tv = TextStickerView(BaseApp.application!!)
            tv.layout(0, 0, width, height)
            tv.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            tv.layout(0, 0, tv.measuredWidth, tv.measuredHeight)

            tv.setText(subTitleInfo.text)
            tv.setTextColor(subTitleInfo.color)
            tv.setmScale(subTitleInfo.scale)
            tv.setmRotateAngle(subTitleInfo.angle)
            tv.setPosition(position)
            tv.setShowHelpBox(false)
            tv.setSubtitleInfo(subTitleInfo)

            //设置最终座标
            tv.setInitLayout(false)
            // Coordinates are truncated to Int, so an x of 12.7 becomes 12.
            tv.setLayout_x(subTitleInfo.x.toInt())
            tv.setLayout_y(subTitleInfo.y.toInt())

            val bitmap = loadBitmapFromView(tv)
            if (null != bitmap) {
                mergedBitmap = mergeBitmap(mergedBitmap, bitmap)
                bitmap.recycle()
            }
        }

        return mergedBitmap
    }

    /**
     * Copies the back bitmap into a new mutable ARGB_8888 bitmap and draws the front scaled from
     * its full rect onto the back's full rect. Same-size inputs draw 1:1, while a 200x100 front on
     * a 400x200 back is stretched twofold. Neither input is recycled by this method.
     */
    fun mergeBitmap(backBitmap: Bitmap, frontBitmap: Bitmap): Bitmap {
        val config = Bitmap.Config.ARGB_8888
        val newBitmap = backBitmap.copy(config, true)
        val canvasTemp = Canvas(newBitmap)
        val destRect = Rect(0, 0, backBitmap.width, backBitmap.height)
        val srcRect = Rect(0, 0, frontBitmap.width, frontBitmap.height)
        canvasTemp.drawBitmap(frontBitmap, srcRect, destRect, null)
        return newBitmap!!
    }

    /**
     * The size comes from the measured dimensions, so the view must be measured first.
     * Bitmap.createBitmap throws when either dimension is zero.
     */
    private fun loadBitmapFromView(v: View): Bitmap? {
        val w = v.measuredWidth
        val h = v.measuredHeight
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bitmap)
        // The view is laid out again at the measured size so that draw covers exactly the bitmap
        // area.
        v.layout(0, 0, w, h)
        v.draw(c)
        return bitmap
    }

}
