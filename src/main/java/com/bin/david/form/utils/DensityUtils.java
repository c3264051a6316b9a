/*
 * Converts scaled pixels to pixels with the display metrics, rounding to nearest; e.g. 12 sp at a
 * scaled density of 2.0 gives 24.
 */
package com.bin.david.form.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {

    public static int sp2px(Context context, float spValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
