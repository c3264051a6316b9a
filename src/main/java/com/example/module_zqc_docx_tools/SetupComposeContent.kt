/*
 * Compose content for the tools page, run inside ToolsFragment. Invoking it renders ToolsScreen
 * and passes four callbacks, each opening an Activity with the fragment's context. The photo-text
 * entry first checks the stored daily count and shows a toast instead when it has run out.
 */
package com.example.module_zqc_docx_tools

import android.content.Intent
import androidx.compose.runtime.Composable
import com.example.module_zqc_docx_tools.ui_composable.screen.ToolsScreen
import com.example.module_zqc_docx_tools.utils.ToastUtils
import com.example.module_zqc_docx_tools.wenzi.TakePhotoActivity
import com.example.module_zqc_resume_make.ui.activity.ModelActivity
import com.torvato.lib_base.utils.MmkvUtils
import com.zenvatro.modulepdf.activity.PdfSelectActivity as PDFSelectActivity

/**
 * 描述　: 封装的复合的compose
 */
internal class SetupComposeContent(
    private val fragment: ToolsFragment
) {
    /*工具页的compose内容,各入口点击后跳转到对应的Activity*/
    @Composable
    operator fun invoke() = run {
        // The lambdas run on user taps, not during composition, so requireContext() is called only
        // when the fragment is already attached.
        ToolsScreen(
            takePhotoActivity = {//第一个跳转到拍照Acitivty的函数
                //每日使用次数限制
                if (MmkvUtils.get("BD_OCR_NUM", 1) <= 0) {
                    // An unset count reads as 1, so the first use is allowed; only a stored value
                    // of 0 or less blocks it.
                    ToastUtils.showShortToast(
                        fragment.requireContext(),
                        "今日次数已用完，明天再来吧~"
                    )
                    // This returns from the takePhotoActivity lambda only, so TakePhotoActivity is
                    // not started.
                    return@ToolsScreen
                }
                TakePhotoActivity.startRecoPicText(fragment.requireContext())
            },
            pdfActivity = {//第二个跳转到PDF相关Activity的函数
                fragment.startActivity(Intent(fragment.requireContext(),PDFSelectActivity::class.java))
            },
            modelActivity = {
                fragment.startActivity(Intent(fragment.requireContext(),ModelActivity::class.java))
            },

            templateActivity = {
                fragment.startActivity(Intent(fragment.requireContext(),TemplateActivity::class.java))
            }
        )
    }
}
