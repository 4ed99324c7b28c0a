/*
 * Returns the log directory path by delegating to LogDirectory with the given context, adding no
 * logic of its own.
 */
package com.ralrinia.wangzai.tracker.core.util;

import android.content.Context;

import com.ralrinia.wangzai.monitoring.core.storage.LogDirectory;

/**
 * 崩溃日志目录：CrashHandler 写入，DefaultReportLauncher.uploadFiles 从这里上传。
 */
public class LogFileUtils {
    public static String getLogDir(Context context) {
        return LogDirectory.getLogDir(context);
    }
}
