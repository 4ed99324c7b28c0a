/*
 * Catches exceptions that no thread handled, writes a text crash report and then ends the process.
 * init stores the context and installs the one shared instance as the default handler; after that,
 * uncaughtException fills deviceInfo with the package version and Build fields, and saveCrashLog
 * joins those key=value lines with the stack traces into a file named after the exception type,
 * time and app version.
 */
package com.ralrinia.wangzai.core.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.ralrinia.wangzai.config.GlobalSettings;
import com.ralrinia.wangzai.stats.DeviceInfo;
import com.ralrinia.wangzai.frame.app.WZFrameApplication;
import com.ralrinia.wangzai.tracker.core.util.LogFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统崩溃时保存 相关信息类
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly when the class loads; getInstance hands out this one object, and the private
     * constructor stops others from being made.
     */
    private static CrashHandler instance = new CrashHandler();
    private Context appContext;

    /**
     * Filled by collectPackageInfo and read by saveCrashLog; the same keys are written on each
     * call, so a later put replaces an earlier value rather than adding to it.
     */
    private Map<String, String> deviceInfo = new HashMap<>();

    private DateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss");

    /**
     * 防止被外面new
     */
    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 保存崩溃日志
     */
    private String saveCrashLog(Throwable t) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        t.printStackTrace(printWriter);

        for (Throwable cause = t.getCause(); cause != null; cause = cause
                .getCause()) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        sb.append(writer.toString());

        try {
            long timestamp = System.currentTimeMillis();
            // The name starts with the text before the first ": " in t.toString(), which is the
            // exception class name when there is a message; for example
            // "java.lang.IllegalStateException: boom" gives java.lang.IllegalStateException,
            // followed by the timestamp in milliseconds and the version fields.
            final String file = t.toString().split(": ")[0] + "_" + timestamp + "_" + 11111 + "_" + DeviceInfo.getAppVersionName() + "_" + DeviceInfo.getAppVersionCode() + "_" + GlobalSettings.intSettingF + ".log";

            // Writes only when external storage is mounted; otherwise no file is written, yet the
            // name is still returned below.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // The folder DefaultReportLauncher.uploadFiles sends from (LogFileUtils.getLogDir).
                String path = LogFileUtils.getLogDir(appContext);
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // path and file are joined with no separator, so getLogDir must return a folder
                // path that already ends in one.
                FileOutputStream fos = new FileOutputStream(path + file);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
            return file;
        } catch (Exception e) {
            Log.e("CrashHandler",
                    "an error occured while writing file...", e);
        }
        return null;
    }

    /**
     * 获取手机信息
     */
    public void collectPackageInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler",
                    "an error occured when collect package info", e);
        }
        // Each static field of Build is read in its own try; field.get(null) works because the
        // fields are static, and a field whose value is null makes toString throw, which is logged
        // and skipped without stopping the loop.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler",
                        "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 注册为默认的未捕获异常处理器
     */
    public void init(Context ctx) {
        appContext = ctx;
        Thread.getDefaultUncaughtExceptionHandler();
        // Replaces the process-wide handler for every thread that has none of its own, so from
        // here on this object receives each such uncaught exception.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // Runs before saveCrashLog because the log text is built from deviceInfo; appContext is
        // set only by init, so init must have run first.
        collectPackageInfo(appContext);
        saveCrashLog(ex);
        // Blocks the crashing thread for two seconds before the app is shut down and the process
        // killed.
        SystemClock.sleep(2000);

        WZFrameApplication.exitApp();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
