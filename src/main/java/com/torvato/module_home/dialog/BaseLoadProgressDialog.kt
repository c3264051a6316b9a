/*
 * Shows a non-cancelable dialog made in code: a spinner beside a message. It overrides dismiss so
 * it is safe to call off the UI thread.
 */
package com.torvato.module_home.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A progress dialog with a message; dismiss() may be called from any thread. */
class BaseLoadProgressDialog(context: Context, message: String) : Dialog(context) {
    init {
        // Back and outside taps do nothing; only dismiss() closes it.
        setCancelable(false)
        setContentView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // Padding values are raw pixels, so the spacing differs across screen densities.
            setPadding(48, 40, 48, 40)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = message
                setPadding(32, 0, 0, 0)
            })
        })
    }

    override fun dismiss() {
        // A call from another thread is posted to the main looper, so the dismiss runs later, not
        // before this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) super.dismiss()
        else Handler(Looper.getMainLooper()).post { super.dismiss() }
    }
}
