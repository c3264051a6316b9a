package com.example.module_hzd_host.uitls

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

object FileUtil {
    /** Copies the asset at assetPath to the file destPath. */
    @JvmStatic
    fun copyFile(context: Context, assetPath: String, destPath: String) {
        context.assets.open(assetPath).use { input ->
            File(destPath).outputStream().use { input.copyTo(it) }
        }
    }

    /** Decodes the picture at path at most about 1080 pixels a side; null when it can't be decoded. */
    @JvmStatic
    fun decodePicture(path: String?): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        options.inSampleSize = maxOf(1, maxOf(options.outWidth, options.outHeight) / 1080)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }
}
