package com.example.module_hzd_host.bean

/** A template file in assets and the picture its row shows. */
class Muban {
    var assetsPath: String = ""
    var image: Int = 0
}
