/*
 * Converts dp to pixels by screen density, rounding: 3 dp at density 1.5 gives 4.5, and adding 0.5
 * makes it 5.
 */
package com.dorvevo.module_office_tools.util;

import android.content.Context;

public class SizeUtil {

    /** dp to pixels, rounded. */
    public static int dp2pxEx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
