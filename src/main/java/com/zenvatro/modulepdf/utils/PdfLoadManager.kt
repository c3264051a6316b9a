package com.zenvatro.modulepdf.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import com.zenvatro.modulepdf.entity.PdfInfoEntity

/**
 * Finds the PDFs on the device's storage.
 */
object PdfLoadManager {

    /**
     * Every .pdf file under external storage (the caller holds all-files access). Runs on a
     * background thread: it walks the whole storage.
     */
    fun loadAllPdf(context: Context?): List<PdfInfoEntity> =
        Environment.getExternalStorageDirectory().walkTopDown()
            .filter { it.isFile && it.extension.equals("pdf", true) }
            .map { PdfInfoEntity(Uri.fromFile(it).toString(), it.path, "application/pdf", it.lastModified().toString(), it.name, it.length()) }
            .toList()
}
