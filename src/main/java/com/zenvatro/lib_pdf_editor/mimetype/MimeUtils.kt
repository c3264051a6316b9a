package com.zenvatro.lib_pdf_editor.mimetype

import android.webkit.MimeTypeMap

/**
 * MIME types by file extension, from Android's own table.
 */
object MimeUtils {
    @JvmStatic
    fun guessMimeTypeFromExtension(extension: String): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
}
