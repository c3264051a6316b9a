/*
 * Keeps a static Activity reference and uses it to read the display's vertical DPI, then caches
 * that value.
 */
package com.bin.david.smarttable.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtil {
    private static Activity activity;
    private static Float YDPI;
    private DisplayUtil instance;
    public DisplayUtil getInstance(){
        if (instance == null){
            instance = new DisplayUtil();
        }
        return instance;
    }

    public static void destory(){
     activity = null;
    }

    public static void init(Activity act){
        activity = act;
    }
    private DisplayUtil(){

    }

    public static float getYDpi(){
        // On the first call, init must already have run with an Activity. Later calls return the
        // cached value, even after destory has cleared the activity.
        if (YDPI == null){
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            YDPI = metrics.ydpi;
        }
        return  YDPI;
    }

    public static void fixDoubleToString(){
    }
}
