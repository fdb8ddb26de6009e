/*
 * Wraps android.util.Log with a global on/off switch and a default tag, so callers log with a
 * message alone or with a tag and message.
 */
package com.evlezo.app.utils;

import android.util.Log;

/**
 * For print logs
 */
public class LogUtil{
    /**
     * When false, every method here returns without logging. No method here changes it, so logging
     * stays on.
     */
    private static boolean isShowLog = true;
    private static String DEFAULT_LOG_KEY = "SELLER";

    /**
     * The one-argument forms use the SELLER tag and delegate to the two-argument forms, which
     * check the switch again.
     */
    public static void e(String msg) {
        if (isShowLog) {
            e(DEFAULT_LOG_KEY, msg);
        }
    }

    public static void i(String msg) {
        if (isShowLog) {
            i(DEFAULT_LOG_KEY, msg);
        }
    }

    public static void d(String msg) {
        if (isShowLog) {
            d(DEFAULT_LOG_KEY, msg);
        }
    }

    public static void e(String key, String msg) {
        if (isShowLog) {
            Log.e(key, msg);
        }
    }

    public static void i(String key, String msg) {
        if (isShowLog) {
            Log.i(key, msg);
        }
    }

    public static void d(String key, String msg) {
        if (isShowLog) {
            Log.d(key, msg);
        }
    }
}
