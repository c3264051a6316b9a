package com.zaltabex.lib_pictureselect.utils;

import android.os.SystemClock;

/**
 * Guards a control against double taps: isFastClick() is true for a click that comes less than
 * MIN_DELAY_TIME after the last one that went through.
 */
public class QuickClickUtils {
    private static final long MIN_DELAY_TIME = 500;
    private static long lastClickTime = Long.MIN_VALUE;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        if (lastClickTime != Long.MIN_VALUE && gap >= 0 && gap < MIN_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
