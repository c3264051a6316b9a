/*
 * Finds its three views once in init. The listener field is read only when confirm is tapped, so
 * the listener may be set any time after construction.
 */
package com.dorvevo.common.dialog

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.dorvevo.common.R

/** Asks for a text: an input with cancel and confirm; confirm hands the text on. */
class CommonInputDialog(context: Context) : Dialog(context) {
    private var confirmListener: ((String) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_common_input)
        // The !! calls throw during construction if the layout lacks any of the three ids.
        val input = findViewById<EditText>(R.id.etInput)!!
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_ok)!!.setOnClickListener {
            // With no listener set, confirm just closes the dialog; otherwise the listener runs
            // first, then dismiss.
            confirmListener?.invoke(input.text.toString())
            dismiss()
        }
    }

    fun setConfirmListener(listener: (String) -> Unit) {
        // Only one listener is kept, so a later call replaces the earlier one.
        confirmListener = listener
    }
}
