/*
 * Resolves where crash logs for the current process are written. getCrashDir chooses a "crash"
 * folder in app-specific external storage, or in the internal files directory when that cannot be
 * used. getLogDir adds a subfolder named after the process: "crashLog" for the main process, the
 * suffix for a "package:name" process, and "unknown" otherwise.
 */
package com.ralrinia.wangzai.monitoring.core.storage;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class LogDirectory {

    /**
     * The process is found by matching this pid in the running process list. For example, package
     * "com.a.b" with process "com.a.b:push" yields "push".
     */
    private static String getProcessName(Context context) {
        String pkgName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> procList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        String procName = "";
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
            if (procInfo.pid == pid) {
                procName = procInfo.processName;
            }
        }
        if (TextUtils.isEmpty(procName)) {
            return "unknown";
        }
        if (pkgName.equalsIgnoreCase(procName)) {
            return "crashLog";
        }
        if (procName.startsWith(pkgName + ":")) {
            return procName.replace(pkgName + ":", "");
        }
        return "unknown";
    }

    public static String getLogDir(Context context) {
        String processName = LogDirectory.getProcessName(context);
        // The result always ends with '/', for example ".../crash/push/".
        return LogDirectory.getCrashDir(context) +
                File.separatorChar +
                processName +
                '/';
    }

    public static String getCrashDir(Context context) {
        String crashDir = "";
        // Internal storage is chosen only when external storage is not mounted and the storage is
        // removable or the SDK is below 9. Otherwise external storage is tried, and if
        // getExternalFilesDir returns null because storage is unavailable, the exception that
        // follows makes it fall back to internal storage.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && LogDirectory.shouldUseInternalStorage()) {
            crashDir = context.getFilesDir().getPath() + File.separatorChar + "crash";
        } else {
            try {
                crashDir = context.getExternalFilesDir("").getAbsolutePath() + File.separatorChar + "crash";
            } catch (Exception exception) {
                crashDir = context.getFilesDir().getPath() + File.separatorChar + "crash";
            }
        }
        return crashDir;
    }

    public static boolean shouldUseInternalStorage() {
        return Build.VERSION.SDK_INT < 9 || Environment.isExternalStorageRemovable();
    }
}
