package com.torvato.lib_base.constant

object AppConfig {
    //用户服务协议 (shipped in assets)
    const val USER_SERVICE_URL = "file:///android_asset/user_service.html"
}
