package com.zenvatro.lib_pdf_editor.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.blankj.utilcode.util.LogUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * Files across the storage model of Android Q and later: documents opened by uri are copied into
 * the app's own folders, and saved ones go to shared storage through MediaStore.
 */
object FileQUtils {

    /**
     * Copies the document at uri into dir (which ends with a separator) and returns the copy's path.
     * Throws when the document can't be read.
     */
    @JvmStatic
    fun moveFileToPrivate(context: Context, uri: Uri, dir: String): String {
        val target = File(dir + "IN_PDF_" + System.currentTimeMillis() + ".pdf")
        val input = context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
        input.use { FileOutputStream(target).use { out -> it.copyTo(out) } }
        return target.path
    }

    /**
     * Copies the file at filePath to shared storage (DCIM/Camera) as fileName; false when it fails.
     */
    @JvmStatic
    fun copyDocumentToPublic(context: Context, mimeType: String?, filePath: String, fileName: String): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera")
        }
        return try {
            val uri = context.contentResolver.insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), values) ?: return false
            val out = context.contentResolver.openOutputStream(uri) ?: return false
            out.use { File(filePath).inputStream().use { input -> input.copyTo(it) } }
            true
        } catch (e: Exception) {
            LogUtils.e("拷贝到公共目录失败：$e")
            false
        }
    }
}
