/*
 * Sets the window's status-bar colour from a colour string and picks the icon shade by its
 * luminance.
 */
package com.dorvevo.module_office_tools.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;

public class MyStatusBarUtils {

    /** Colours the status bar (colour as "#RRGGBB"); its icons turn dark on a light colour. */
    public static void setStatusBar(Activity activity, String colour) {
        int color = Color.parseColor(colour);
        Window window = activity.getWindow();
        // The status-bar colour only shows with translucency cleared and system-bar backgrounds
        // drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // White has luminance 1.0 and gets dark icons; "#3F51B5", at about 0.1, gets light ones.
        WindowCompat.getInsetsController(window, window.getDecorView())
                .setAppearanceLightStatusBars(ColorUtils.calculateLuminance(color) > 0.5);
    }
}
