/*
 * Holds the cache folders used for PDF work and writes bitmaps into them as PNG files. init has to
 * run before anything else: it fills three path fields under the app cache dir and creates those
 * folders, and the save methods build file names onto these fields. Page images are named from
 * PdfLoadUtils.currentPosition and the page index, so rendering a page and later replacing it hit
 * the same file. movePdfToPublic copies a finished PDF into shared storage, through FileQUtils on
 * Android 10 and later, or into DCIM/Camera followed by a media scan on older versions.
 */
package com.zenvatro.lib_pdf_editor.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.zenvatro.lib_pdf_editor.mimetype.MimeUtils
import java.io.File
import java.io.FileOutputStream

/**
 * 缓存管理
 **/
object CacheUtils {

    /**
     * Each path is set by init and ends with File.separator, so callers append a bare file name.
     */
    var imgCachePath = ""  //图片缓存路径
    var pdfCachePath = ""  //pdf缓存路径
    var drawCachePath = ""  //涂鸦的缓存路径

    /**
     * 文件夹初始化配置
     * */
    @JvmStatic
    fun init(context: Context) {
        // For example, a cacheDir of ".../cache" gives ".../cache/pdfimage/".
        imgCachePath = context.cacheDir.path + File.separator + "pdfimage" + File.separator
        pdfCachePath = context.cacheDir.path + File.separator + "Documents" + File.separator
        drawCachePath = context.cacheDir.path + File.separator + "drawViewImage" + File.separator
        // createOrExistsDir leaves an existing folder in place, so calling init again keeps the
        // files already cached.
        FileUtils.createOrExistsDir(imgCachePath)
        FileUtils.createOrExistsDir(pdfCachePath)
        FileUtils.createOrExistsDir(drawCachePath)
    }

    /**
     * 保存bitmap到本地
     */
    fun saveBitmapToLocal(
        folderPath: String,
        bitmap: Bitmap,
        width: Int,
        height: Int
    ): String {
        // Scales the bitmap to width x height, then writes it into folderPath (which must end with
        // a separator) under a name made of the current milliseconds. It returns the file path, or
        // an empty string if any step throws. Two calls in the same millisecond into one folder
        // get the same name, and the later write replaces the earlier one.
        return try {
            val newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
            //2.将这张图存储到本地磁盘
            val filePath = folderPath + System.currentTimeMillis() + ".png"
            LogUtils.d("存储的路径：$filePath")
            val imageFile = File(filePath)
            val fos = FileOutputStream(imageFile)
            // PNG is lossless, so compress ignores the quality value 80.
            newBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos)
            fos.flush()
            fos.close()
            // The caller's bitmap is recycled too, so it must not be drawn after this call.
            bitmap.recycle()
            newBitmap.recycle()
            imageFile.path
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 成功打开pdf后开始替换-保存图片到缓存中
     * @param bitmap pdf页面的图片数据
     * @param position 页面位置
     * */
    fun replacePdfImage(bitmap: Bitmap, position: Int): String {
        // Used after a page has been edited: it writes the given bitmap over that page's cached
        // image and returns the path, or an empty string on failure.
        return try {
            // This is the same path saveBitmap builds, so it overwrites that page's cached image.
            // For example, currentPosition 2 and position 5 give "pdf2_5.png".
            val filePath = imgCachePath + "pdf" + PdfLoadUtils.currentPosition + "_" + position + ".png"
            LogUtils.d("存储的路径：$filePath")
            val imageFile = File(filePath)
            val fos = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos)
            fos.flush()
            fos.close()
            bitmap.recycle()
            bitmap.recycle()
            imageFile.path
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 保存pdf转图片bitmap
     * @param bitmap pdf页面的图片数据
     * */
    fun saveBitmap(bitmap: Bitmap, position: Int): String {
        // PdfLoadUtils calls this once per rendered page. Pages of two documents only get separate
        // files when currentPosition differs between them.
        return try {
            //2.将这张图存储到本地磁盘
            val filePath = imgCachePath + "pdf" + PdfLoadUtils.currentPosition + "_" + position + ".png"
            val imageFile = File(filePath)
            val fos = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos)
            fos.flush()
            fos.close()
            // The bitmap is recycled here, so callers keep only the returned path.
            bitmap.recycle()
            imageFile.path
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 获取本地目录
     * */
    fun getOutputFileRootDir(): String {
        // This is the target folder for pre-Android-10 devices: the public DCIM folder plus
        // "/Camera/".
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .absolutePath + "/Camera/"
    }

    /**
     * 将pdf文件保存到手机公共目录中
     */
    fun movePdfToPublic(context: Context, file: File): Boolean {
        //通过拷贝的方式保存到公共路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later the copy is delegated to FileQUtils, with the MIME type
            // guessed from "pdf" and the file's own name kept.
            val preStatus =
                FileQUtils.copyDocumentToPublic(
                    context,
                    MimeUtils.guessMimeTypeFromExtension("pdf"),
                    file.path,
                    file.name
                )
            // A false result falls through to the final return false.
            if (preStatus) {
                return true
            }
        } else {
            //通过拷贝的方式保存到公共路径
            val targetPath =
                getOutputFileRootDir() + File.separator + file.name
            if (FileUtils.copy(file.path, targetPath)) {
                //刷新媒体库，常用于在制定的路径文件有更新时
                context.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(File(targetPath))
                    )
                )
                Uri.fromFile(File(targetPath))
                return true
            }
        }
        // This return is reached when either branch's copy fails.
        return false
    }
}
