package com.dorvevo.common.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvevo.common.mvvm.data.LoadingData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * A ViewModel that is a CoroutineScope on a background dispatcher. Loading, toast and finish
 * requests go to the screen through LiveData, so they may be made from any thread.
 */
open class BaseViewModel2 : ViewModel(), CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    val loadingViewData = MutableLiveData<LoadingData>()
    val toastViewData = MutableLiveData<String>()
    val finishViewData = MutableLiveData<Boolean>()

    fun showLoading(tips: String = "") {
        loadingViewData.postValue(LoadingData(LoadingData.STATUS_SHOW, tips))
    }

    fun hideLoading() {
        loadingViewData.postValue(LoadingData(LoadingData.STATUS_HIDE))
    }

    fun showToast(text: String) {
        toastViewData.postValue(text)
    }

    fun finishActivity() {
        finishViewData.postValue(true)
    }
}
