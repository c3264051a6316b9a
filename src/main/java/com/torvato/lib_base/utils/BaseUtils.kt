package com.torvato.lib_base.utils

import android.app.Activity
import android.view.WindowManager

object BaseUtils {
    /** A translucent status bar: the page draws beneath it. */
    fun setStatusBarLucency(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
}
