package com.zaltabex.wordlib.utils;

import com.zaltabex.lib_pictureselect.utils.QuickClickUtils;

public class PublicFuncation {
    //距上一次有效点击不到 500ms 的点击算快速点击 (the app's one double-tap guard, the photo picker's)
    public static boolean isFastClick() {
        return QuickClickUtils.isFastClick();
    }
}
