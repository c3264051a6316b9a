package com.dorvevo.common.utils

/** The app's one double-tap guard (the photo picker's): true for a click too soon after the last one. */
object QuickClickUtils {
    @JvmStatic
    fun isFastClick(): Boolean = com.zaltabex.lib_pictureselect.utils.QuickClickUtils.isFastClick()
}
