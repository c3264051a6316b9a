package com.example.module_hzd_host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The start command: starts the app under Robolectric outside a test run and saves target/start.png. */
public class AppMain {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null)
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(AppStart.class);
        r.getFailures().forEach(f -> { System.err.println(f); System.err.println(f.getTrace()); });
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
