package com.zenvatro.lib_pdf_editor.utils

/**
 * Whether the editor is in edit mode. The pages read it on each touch: outside edit mode they
 * neither draw nor take texts, and a drag scrolls the document.
 */
object PdfEventManager {
    private var editor = false

    fun setEditor(editor: Boolean) {
        this.editor = editor
    }

    fun isEditor(): Boolean = editor

    /** The user switched between viewing and editing. */
    fun changeEditStatus(editor: Boolean) {
        this.editor = editor
    }
}
