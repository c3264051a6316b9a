/*
 * Settings screen fragment: each tab image opens a routed page, either the settings activity with
 * a page name (privacy, complaints, about us) or the web view activity with the user service
 * agreement URL. The cache tab instead shows a confirm dialog. Confirming it replaces the dialog
 * with a progress dialog, which a one-shot Timer dismisses after 2000 ms before showing a success
 * toast.
 */
package com.torvato.module_home.setting

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.launcher.ARouter
import com.torvato.lib_base.constant.AppConfig
import com.torvato.lib_base.fragment.BaseMvvmFragment
import com.torvato.lib_base.model.BaseViewModel
import com.torvato.module_home.R
import com.torvato.module_home.databinding.FragmentMyWeekSettingBinding
import com.torvato.module_home.dialog.BaseCommonDialog
import com.torvato.module_home.dialog.BaseLoadProgressDialog
import com.hjq.toast.Toaster
import java.util.Timer
import java.util.TimerTask

class MyWeekSettingFragment : BaseMvvmFragment<FragmentMyWeekSettingBinding, BaseViewModel>() {
    override fun initLayout(): Int {
        return R.layout.fragment_my_week_setting
    }

    //初始化视图
    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The string is passed on as the "pageName" extra through goToSetting, which picks the
        // section the settings activity shows.
        binding.ivTab2.setOnClickListener { goToSetting("privacyParent") }  //隐私
        binding.ivTab3.setOnClickListener { clearCache() }  //清空缓存
        binding.ivTab4.setOnClickListener { goToSetting("complaintParent") }  //投诉
        binding.ivTab5.setOnClickListener { goToSetting("aboutUs") }  //关于我们
        binding.ivTab6.setOnClickListener {
            // This is the only tab that skips goToSetting: it opens the web view route with
            // AppConfig.USER_SERVICE_URL under the "url" key.
            ARouter.getInstance().build("/base/route/WebViewActivity").withString("url", AppConfig.USER_SERVICE_URL).navigation()

        }  //用户服务协议
    }

    override fun initBR(): Int {
        return 0
    }

    //清理缓存
    private fun clearCache() {
        // Both dialogs are built up front so the positive callback can swap one for the other
        // without creating anything new.
        val dialog = BaseCommonDialog(requireContext())
        val loaddialog = BaseLoadProgressDialog(requireContext(), "请等待...")
        dialog.setTitle("清除缓存")
        dialog.setMessage("你确定要清除缓存吗？").setOnClickBottomListener(object: BaseCommonDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                // The confirm dialog is dismissed before the progress dialog shows, so only one of
                // them is on screen at a time.
                dialog.dismiss()
                loaddialog.show()
                //模拟操作延时2000
                val timer = Timer() //计时器
                val task = object : TimerTask() {
                    override fun run() {
                        loaddialog.dismiss()
                        Toaster.show("清除成功")
                        timer.cancel()
                    }
                }
                // The task's run() executes on the Timer's own background thread once, 2000 ms
                // after scheduling, and then ends that thread.
                timer.schedule(task, 2000)
            }

            override fun onNegtiveClick() {
                dialog.dismiss()
            }

        }).show()
        // The size is set after show(), and the width is the screen width minus 200 pixels with
        // the height wrapping content; e.g. a 1080-px-wide screen gives an 880-px dialog.
        dialog.window!!.setLayout(getScreenWidth(requireContext())- 200, WindowManager.LayoutParams.WRAP_CONTENT
        )
    }
    //跳转设置页
    fun goToSetting(pageName: String) {
        // Every settings tab shares this one route, and the target activity receives the section
        // under the "pageName" key.
        ARouter.getInstance().build("/base/route/SettingActivity").withString("pageName", pageName).navigation()
    }
    //获取屏幕宽度
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        // widthPixels is in raw pixels for the current orientation, so the 200 subtracted in
        // clearCache is also pixels, not dp.
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }
}
