/*
 * Renders PDF pages into screen-width bitmaps with Android's PdfRenderer, caches each one through
 * CacheUtils.saveBitmap and reports progress through PdfLoadListener. analysisPdf runs on the
 * calling thread over the whole document. It reports the page count first, then the growing list
 * after every page, then completion. stopAnalysisPdf sets the shared isStop flag, which that loop
 * checks before each page and which holds back further callbacks. multipleThreadAnalysisPdf
 * instead renders a single batch of pages on an io thread into a caller-held array indexed by
 * page, then on the main thread rebuilds pdfList from the filled slots, so batches can finish in
 * any order.
 */
package com.zenvatro.lib_pdf_editor.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zenvatro.lib_pdf_editor.entity.PdfItemInfo
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 读取pdf文档为本地的每一页图片
 **/
object PdfLoadUtils {
    /**
     * These are Glide request options with disk caching turned off, built once in init.
     */
    var requestOptions: RequestOptions
    /**
     * This value becomes part of every cached page file name in CacheUtils, which keeps page
     * images of different documents apart.
     */
    var currentPosition = 0  //当前编辑的下标
    /**
     * Written by stopAnalysisPdf and reset at the start of each analysisPdf run.
     */
    var isStop = false  //是否停止

    init {
        requestOptions = RequestOptions()
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
    }

    /**
     * 解析pdf文档
     *
     * @param context  上下文
     * @param uri pdf文档路径
     */
    fun analysisPdf(
        context: Context,
        uri: Uri,
        pdfLoadListener: PdfLoadListener
    ) {
        LogUtils.d("解析一个pdf文件 uri-->$uri")
        // Reset here so a stop left over from an earlier run does not cancel this one.
        isStop = false
        val pdfLocalImageList = ArrayList<PdfItemInfo>()
        // Any exception while opening or rendering goes to onFailure and pdfLoadError; pages
        // reported before the exception stay reported.
        runCatching {
            val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
            if (parcelFileDescriptor != null) {
                val pageNum: Int
                val pdfRenderer = PdfRenderer(parcelFileDescriptor)
                pageNum = pdfRenderer.pageCount
                // This is called before any page renders, so the listener knows the total first.
                pdfLoadListener.pdfPages(pageNum)
                LogUtils.d("pdf文档的总页数：$pageNum")
                val screenWidth = ScreenUtils.getAppScreenWidth()
                for (position in 0 until pageNum) {
                    if (isStop) {
                        //停止解析后跳出循环
                        LogUtils.d("停止解析pdf了-------------------》")
                        break
                    }
                    val page = pdfRenderer.openPage(position)
                    // This keeps the page aspect ratio at screen width, with integer math
                    // truncating the result; e.g. a 612x792 page on a 1080-px screen gives
                    // 792*1080/612 = 1397.
                    val height = page.height * screenWidth / page.width
                    val bitmap = Bitmap.createBitmap(screenWidth,
                        height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    // PdfRenderer draws only the page content, so without this white fill the
                    // empty areas of the ARGB bitmap would stay transparent.
                    canvas.drawColor(Color.WHITE)
                    canvas.drawBitmap(bitmap, 0f, 0f, null)
                    page.render(bitmap, Rect(0, 0, screenWidth, height), null,
                        PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    // Each entry stores the returned path together with the bitmap size.
                    pdfLocalImageList.add(PdfItemInfo(CacheUtils.saveBitmap(bitmap, position), screenWidth, height))
                    //不是停止状态的时候，一页页刷新
                    if (!isStop)
                        // The same list object is passed every time, so the listener sees it grow
                        // page by page.
                        pdfLoadListener.pdfLoadPageSuccess(pdfLocalImageList)
                    page.close()
                }
                pdfRenderer.close()
                //停止解析的时候不要调用解析完成
                if (!isStop)
                    // A stopped run ends with no final callback at all.
                    pdfLoadListener.pdfLoadComplete(pdfLocalImageList)
            } else {
                LogUtils.e("读取文档失败------------------->")
                pdfLoadListener.pdfLoadError()
            }
        }.onFailure {
            LogUtils.e("读取文档失败------------------->$it")
            pdfLoadListener.pdfLoadError()
        }
    }

    /**
     * 停止解析pdf
     * */
    fun stopAnalysisPdf() {
        // This only sets the flag; analysisPdf notices it before its next page.
        isStop = true
    }

    /**
     * 优化内存消耗，采用多线程读取pdf
     */
    fun multipleThreadAnalysisPdf(
        fileDescriptor: ParcelFileDescriptor,
        array: Array<PdfItemInfo?>,
        pdfList: ArrayList<PdfItemInfo>,
        pageSize: Int,
        allPageCount: Int,
        page: Int,
        pdfLoadListener: PdfLoadListener
    ) {
        LogUtils.d("执行pdf稳当的多线程加载------------------>")
        Observable.create { emitter: ObservableEmitter<String> ->
            var startPosition = page * pageSize
            val endPosition: Int =
                if (startPosition + pageSize >= allPageCount) allPageCount else startPosition + pageSize  //本次加载的结束位置
            //限制加载个数
            val screenWidth = ScreenUtils.getAppScreenWidth()
            val pdfRenderer = PdfRenderer(fileDescriptor)
            while (startPosition < endPosition) {
                val pdfPageInfo: PdfItemInfo?
                val pdfPage = pdfRenderer.openPage(startPosition)
                val h = pdfPage.height * screenWidth / pdfPage.width
                val bitmap = Bitmap.createBitmap(screenWidth, h, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(bitmap, 0f, 0f, null)
                pdfPage.render(bitmap, Rect(0, 0, screenWidth, h), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                pdfPageInfo = PdfItemInfo(CacheUtils.saveBitmap(bitmap, startPosition), screenWidth, h)
                // The slot is the absolute page index, so array needs at least allPageCount slots.
                array[startPosition] = pdfPageInfo
                pdfPage.close()
                startPosition++
            }
            // The descriptor is closed here, so each batch call needs its own
            // ParcelFileDescriptor.
            fileDescriptor.close()
            pdfRenderer.close()
            // The emitted value carries nothing and only signals that the batch is done;
            // onComplete is never sent.
            emitter.onNext("")
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: String) {
                    //汇总已加载的页面并刷新
                    pdfList.clear()
                    // The list is rebuilt in page order from every batch finished so far, with
                    // pages not yet loaded skipped.
                    array.forEach { if (it != null) pdfList.add(it) }
                    pdfLoadListener.pdfLoadPageSuccess(pdfList)
                }

                override fun onError(e: Throwable) {
                    // An exception thrown while rendering inside Observable.create arrives here.
                    pdfLoadListener.pdfLoadError()
                }

                override fun onComplete() {
                }
            })
    }


    /**
     * 加载pdf监听
     */
    interface PdfLoadListener {
        /**
         * 总页数
         * @param pageNum 加载的页数
         */
        fun pdfPages(pageNum: Int)

        /**
         * 加载成功
         *
         * @param data
         */
        fun pdfLoadComplete(data: List<PdfItemInfo>)

        /**
         * pdf刷新
         * @param data
         */
        fun pdfLoadPageSuccess(data: List<PdfItemInfo>)

        //加载失败
        fun pdfLoadError()
    }
}
