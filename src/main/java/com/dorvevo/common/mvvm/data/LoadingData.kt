package com.dorvevo.common.mvvm.data

/** What the loading dialog should do: status STATUS_SHOW (1001) shows it with loadingTips, any other hides it. */
data class LoadingData(val status: Int, val loadingTips: String = "") {
    companion object {
        const val STATUS_SHOW = 1001
        const val STATUS_HIDE = 1002
    }
}
