package com.example.module_hzd_host.uitls

import android.content.Context
import java.io.File

object FileUtil {
    /** Copies the asset at assetPath to the file destPath. */
    @JvmStatic
    fun copyFile(context: Context, assetPath: String, destPath: String) {
        context.assets.open(assetPath).use { input ->
            File(destPath).outputStream().use { input.copyTo(it) }
        }
    }
}
