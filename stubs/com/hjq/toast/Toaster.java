/*
 * Stand-in for com.hjq:toast's Toaster (the Toaster library is not served by a registry): the two
 * calls that the app makes, init and show, on a plain android.widget.Toast.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class Toaster {
    private static Application application;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** Shows the text as a short Toast on the main thread, from whatever thread calls it. */
    public static void show(CharSequence text) {
        Runnable toast = () -> Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run();
        else new Handler(Looper.getMainLooper()).post(toast);
    }
}
