/*
 * Shows text as a short Toast on the given context.
 */
package com.example.module_zqc_docx_tools.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun showShortToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
