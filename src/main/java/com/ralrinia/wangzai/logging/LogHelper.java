package com.ralrinia.wangzai.logging;

import com.cydevio.security.moblie.activitys.log.Logger;

/**
 * The app's logging calls; all of them write through activitys.log.Logger (xlog, with a logcat copy
 * when Logger.enabled). Calls without a tag use Logger's own "XLogger" tag.
 */
public class LogHelper {
    private static final String TAG = "XLogger";

    public static void infoWithTag(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void debug(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void error(String msg) {
        Logger.error(msg);
    }

    public static void errorWithTag(String tag, String msg) {
        Logger.errorWithTag(tag, msg);
    }
}
