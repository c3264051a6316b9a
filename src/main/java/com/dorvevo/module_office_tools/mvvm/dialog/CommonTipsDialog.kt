/*
 * Builds its content from dialog_base_common in init, so the message and button texts are fixed at
 * construction. Only the listeners can be set later, and setting them after show still works,
 * because each click reads the current field.
 */
package com.dorvevo.module_office_tools.mvvm.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.dorvevo.module_office_tools.R

/**
 * A message with one OK button, or, given cancelText and confirmText, with two. Each button runs
 * its listener and closes the dialog.
 */
class CommonTipsDialog @JvmOverloads constructor(
    context: Context,
    message: String,
    cancelText: String? = null,
    confirmText: String? = null
) : Dialog(context) {
    private var confirmListener: (() -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null

    init {
        setContentView(R.layout.dialog_base_common)
        // findViewById with !! throws if the layout lacks one of these ids; the title is always
        // hidden.
        findViewById<TextView>(R.id.tvTitle)!!.visibility = View.GONE
        findViewById<TextView>(R.id.tvContent)!!.text = message
        val ok = findViewById<TextView>(R.id.tv_ok)!!
        val cancel = findViewById<TextView>(R.id.tv_cancel)!!
        if (confirmText != null) ok.text = confirmText
        // Without cancelText only the OK button shows; confirmText alone relabels that one button.
        if (cancelText != null) cancel.text = cancelText else cancel.visibility = View.GONE
        ok.setOnClickListener {
            confirmListener?.invoke()
            // Runs after the listener, so a listener can still use the dialog's views.
            dismiss()
        }
        cancel.setOnClickListener {
            cancelListener?.invoke()
            dismiss()
        }
    }

    fun setConfirmListener(listener: () -> Unit) {
        confirmListener = listener
    }

    fun setCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }
}
