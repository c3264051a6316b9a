/*
 * Sets up the application's shared libraries at start and registers the activity routes that
 * ARouter navigates by path. application holds the instance from onCreate on and is null before
 * it. ARouter.init has to come before addRoutes, because ARouter.getInstance throws before
 * initialisation.
 */
package com.torvato.lib_base

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.blankj.utilcode.util.Utils
import com.hjq.toast.Toaster
import com.torvato.lib_base.activity.SettingActivity
import com.torvato.lib_base.activity.WebViewActivity
import com.zenvatro.module_play_video.activity.VideoPlayActivity
import com.zenvatro.lib_pdf_editor.utils.CacheUtils
import com.zenvatro.modulepdf.activity.PdfEditActivity

open class BaseApp : Application() {

    companion object {
        @JvmStatic
        var application: Application? = null
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        Utils.init(this)
        // ARouter finds its route tables by scanning dex files, which finds nothing here: its own
        // services (the interceptor service that every navigation goes through) and the app's
        // routes are registered by hand, one group per call.
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        ARouter.init(this)
        addRoutes(
            "/base/route/SettingActivity" to SettingActivity::class.java,
            "/base/route/WebViewActivity" to WebViewActivity::class.java
        )
        addRoutes(
            "/playvideo/route/activity_video_play" to VideoPlayActivity::class.java,
            "/playvideo/route/ACTIVITY_VIDEO_LIST_PLAY2" to VideoPlayActivity::class.java
        )
        addRoutes("/moduleOfficeTools/route/SiweiActivity" to com.dorvevo.module_office_tools.ui.SiweiActivity::class.java)
        Toaster.init(this)
        CacheUtils.init(this)
        addRoutes("/pdfedit/route/ACTIVITY_PREVIEW_AND_EDIT" to PdfEditActivity::class.java)
    }

    /**
     * Each call hands ARouter one route group, filled with an ACTIVITY RouteMeta per pair. The
     * group name is the path's first segment: "/base/route/SettingActivity" splits into "",
     * "base", "route" and "SettingActivity", and takes "base".
     */
    private fun addRoutes(vararg routes: Pair<String, Class<*>>) {
        ARouter.getInstance().addRouteGroup { atlas ->
            for ((path, cls) in routes) {
                val group = path.split("/")[1]
                atlas[path] = RouteMeta.build(RouteType.ACTIVITY, cls, path, group, null, -1, Int.MIN_VALUE)
            }
        }
    }
}
