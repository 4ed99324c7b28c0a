/*
 * Returns the xlog root log directory by delegating to WZXLogPolicy, passing the context straight
 * through.
 */
package com.ralrinia.wangzai.logging2;

import android.content.Context;

import com.tencent.mars.xlog.WZXLogPolicy;

/**
 * XLOG 日志根目录，各进程的日志在其下（主进程为 mainLog）。
 */
public class LogPathProvider {
    public static String getLogDir(Context context) {
        return WZXLogPolicy.getLogRootDir(context);
    }
}
