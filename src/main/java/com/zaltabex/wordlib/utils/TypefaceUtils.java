/*
 * Returns Android's built-in serif typeface for getSongTiTypeface, whatever the context.
 */
package com.zaltabex.wordlib.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtils {
    //宋体：用系统的衬线字体
    public static Typeface getSongTiTypeface(Context context) {
        return Typeface.SERIF;
    }
}
