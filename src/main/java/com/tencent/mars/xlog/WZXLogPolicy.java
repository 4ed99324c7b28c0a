/*
 * Builds directory paths for xlog output, with one subdirectory per process. The process name
 * comes from matching the current pid against the running app processes, and is then mapped: the
 * main process becomes "mainLog", a process named package:suffix becomes the suffix, and anything
 * else becomes "unknown". getCacheDir puts that subdirectory under internal files, while
 * getLogProcessDir puts it under the root from getLogRootDir, which prefers app-specific external
 * storage.
 */
package com.tencent.mars.xlog;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ralrinia.wangzai.logging.ExternalStorageUtil;

import java.io.File;
import java.util.List;

public class WZXLogPolicy {

    public static String getCacheDir(Context context){
        String processName = getCurrentProcessName(context);
        return context.getFilesDir().getPath() + File.separatorChar + "xlog" + File.separatorChar + processName;
    }

    /**
     * 获得当前进程的名字
     *
     * @return 进程名
     */
    private static String getCurrentProcessName(Context context) {

        String packageName = context.getPackageName();
        String processName = "";

        // 获得当前进程的名字
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();

        int currentPID = android.os.Process.myPid();

        // If no entry matches the pid, the name stays empty and maps to "unknown"; if several
        // match, the last one wins.
        for (ActivityManager.RunningAppProcessInfo process : runningProcesses)
            if (process.pid == currentPID) {
                processName = process.processName;
            }

        if (TextUtils.isEmpty(processName)) {
            return "unknown";

        } else {
            if (packageName.equalsIgnoreCase(processName)) {
                return "mainLog";

            } else if (processName.startsWith(packageName + ":")) {
                // Example: package com.example with process com.example:push yields "push".
                return processName.replace(packageName + ":", "");

            }
        }

        return "unknown";
    }

    //获取XLOG进程型存储位置
    public static String getLogProcessDir(Context context) {
        //获取日志跟路径
        String rootPath = getLogRootDir(context);
        //获取当前进程名称
        String processName = getCurrentProcessName(context);

        return rootPath + File.separatorChar + processName;
    }

    //获取XLOG根路径
    public static String getLogRootDir(Context context) {
        String logPath = "";

        // External storage is used when it is mounted or not removable. If reading the external
        // files dir throws, for example on a null result, the internal files directory is used
        // instead.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !ExternalStorageUtil.isStorageRemovable()) {
            try {
                logPath = context.getExternalFilesDir("").getAbsolutePath() + File.separatorChar + "xlog";
            } catch (Exception e) {
                logPath = context.getFilesDir().getPath() + File.separatorChar + "xlog";
            }
        } else {
            logPath = context.getFilesDir().getPath() + File.separatorChar + "xlog";
        }

        return logPath;
    }
}
