package com.zaltabex.wordlib.utils;

import android.os.SystemClock;

public class PublicFuncation {
    private static final long MIN_DELAY_TIME = 500;
    private static long lastClickTime = Long.MIN_VALUE;

    //距上一次有效点击不到 500ms 的点击算快速点击
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != Long.MIN_VALUE && now - lastClickTime >= 0 && now - lastClickTime < MIN_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
