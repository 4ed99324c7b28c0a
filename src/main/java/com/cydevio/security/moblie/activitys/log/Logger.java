/*
 * Writes each log message to the Mars xlog log on every call, and also to Android logcat when
 * enabled is true. error always uses the fixed tag "XLogger", while errorWithTag takes the
 * caller's tag.
 */
package com.cydevio.security.moblie.activitys.log;

public class Logger {

    /**
     * Static and off by default; it switches only the logcat copy, never the xlog write.
     */
    public static boolean enabled = false;

    public static void info(String tag, String message) {
        if (enabled) {
            android.util.Log.i(tag, message);

        }
        com.tencent.mars.xlog.Log.i(tag, message);

    }

    public static void debug(String tag, String message) {
        if (enabled) {
            android.util.Log.d(tag, message);

        }
        com.tencent.mars.xlog.Log.d(tag, message);

    }

    public static void error(String errMessage) {
        if (enabled) {
            android.util.Log.e("XLogger", errMessage);
        }
        com.tencent.mars.xlog.Log.e("XLogger", errMessage);

    }

    public static void errorWithTag(String TAG, String errMessage) {
        if (enabled) {
            android.util.Log.e(TAG, errMessage);
        }
        com.tencent.mars.xlog.Log.e(TAG, errMessage);

    }
}
