package com.dorvevo.common.mvvm.viewmodel

import android.app.ProgressDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.cancel

/**
 * A screen with a view binding and a BaseViewModel2: it shows the binding's root, carries out the
 * model's toast and finish requests (the subclasses show its loading), and stops the model's work
 * when it is destroyed.
 */
abstract class BaseViewModelActivity2<VM : BaseViewModel2, VB : ViewBinding> : AppCompatActivity() {
    lateinit var model: VM
    lateinit var binding: VB
    private var loadingDialog: ProgressDialog? = null

    abstract fun createViewModel(): VM?

    abstract fun createViewBinding(): VB?

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = createViewModel()!!
        binding = createViewBinding()!!
        setContentView(binding.root)
        model.toastViewData.observe(this) { ToastUtils.showShort(it) }
        model.finishViewData.observe(this) { if (it) finish() }
        initView()
    }

    fun showLoadingDialog() {
        showLoadingDialog("")
    }

    fun showLoadingDialog(tips: String) {
        val dialog = loadingDialog ?: ProgressDialog(this).also {
            it.setCancelable(false)
            loadingDialog = it
        }
        dialog.setMessage(tips)
        if (!dialog.isShowing) dialog.show()
    }

    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        hideLoadingDialog()
        model.cancel()
        super.onDestroy()
    }
}
