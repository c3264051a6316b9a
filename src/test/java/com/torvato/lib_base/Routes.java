package com.torvato.lib_base;

import androidx.test.core.app.ApplicationProvider;
import java.lang.reflect.Field;

/**
 * ARouter keeps the Application of its first init in a static field, and Robolectric makes a new
 * Application for each test in the same class loader: point ARouter at the current one, as a real
 * process (one Application) always has it.
 */
public final class Routes {
    public static void useCurrentApplication() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, ApplicationProvider.getApplicationContext());
    }
}
