/*
 * Shows a confirm dialog with a title, a message and two bottom buttons that report to one
 * listener. Callers store the texts and listener first through the chaining setters. onCreate then
 * copies them into the views, once, when the dialog is first shown.
 */
package com.torvato.module_home.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.torvato.module_home.R

/** A confirm dialog: a title, a message, and cancel / OK at the bottom. */
class BaseCommonDialog(context: Context) : Dialog(context) {
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var listener: OnClickBottomListener? = null

    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegtiveClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_base_common)
        // Only the buttons report a choice, so a stray outside tap can't close it without one.
        setCanceledOnTouchOutside(false)
        // Read once here, so setTitle or setMessage after the first show does not update the
        // views.
        findViewById<TextView>(R.id.tvTitle)!!.text = title
        findViewById<TextView>(R.id.tvContent)!!.text = message
        // Clicks only call the listener; the listener must dismiss the dialog itself.
        findViewById<TextView>(R.id.tv_ok)!!.setOnClickListener { listener?.onPositiveClick() }
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener { listener?.onNegtiveClick() }
    }

    /**
     * Only stores the text for onCreate; the base title bar is never set.
     */
    override fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun setMessage(message: String): BaseCommonDialog {
        this.message = message
        return this
    }

    fun setOnClickBottomListener(listener: OnClickBottomListener): BaseCommonDialog {
        this.listener = listener
        return this
    }
}
