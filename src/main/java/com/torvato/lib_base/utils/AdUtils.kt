package com.torvato.lib_base.utils

import android.content.Context
import com.ads.AdService

object AdUtils {
    /** The gate in front of a tool: the ad service shows its ad, and block runs once the ad is done. */
    fun checkFunction(context: Context, block: () -> Unit) {
        AdService.showAd(context) { block() }
    }
}
