package com.zenvatro.modulepdf.entity

/**
 * A PDF in the list: the uri it opens by (through the content resolver), its path, MIME type and
 * date where known, its name and its size in bytes.
 */
data class PdfInfoEntity(
    val uri: String,
    val path: String,
    val mimeType: String,
    val date: String,
    val fileName: String?,
    val size: Long
)
