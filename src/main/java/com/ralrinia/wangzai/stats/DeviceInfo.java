/*
 * Each method answers with a single static call. Version data comes from GlobalSettings constants.
 * Memory, screen, carrier, network, CPU, locale and time zone are read from system services, Build
 * fields or the runtime at the moment of the call. Methods that need a Context take it from
 * WZFrameApplication.getAppContext() rather than a parameter, and nothing is cached.
 */
package com.ralrinia.wangzai.stats;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ralrinia.wangzai.config.GlobalSettings;
import com.ralrinia.wangzai.frame.app.WZFrameApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.TimeZone;

/**
 * App and device facts sent in the request headers and written into crash logs.
 */
public class DeviceInfo {

    public static int getAppVersionCode() {
        return GlobalSettings.VERSION_CODE;
    }

    public static String getAppVersionName() {
        return GlobalSettings.VERSION_NAME;
    }

    /**
     * Total memory in bytes.
     */
    public static long getTotalMemory() {
        // getMemoryInfo fills the MemoryInfo object in place, and totalMem is then read from it in
        // bytes.
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /**
     * "width*height" in pixels.
     */
    public static String getScreenResolution() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // When no TelephonyManager is returned, the result is "" instead of a failure.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /**
     * "WIFI", "MOBILE" and so on, or "NONE" without a connection.
     */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as "NONE".
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    /**
     * Highest frequency of the first core in kHz, or "" where the system does not tell it.
     */
    public static String getCpuFrequency() {
        // Any exception while opening or reading this sysfs file, including a missing file, gives
        // "".
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Counts the processors available to the JVM right now, which can change while the app runs.
     */
    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getCpuHardware() {
        return Build.HARDWARE;
    }

    public static String getCpuAbi() {
        // The first entry is the device's preferred ABI, and an empty list gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getChannel() {
        return GlobalSettings.appChannel;
    }

    /**
     * True when the text has at least one letter and one digit.
     */
    public static boolean containsLetterAndDigit(String text) {
        // matches() must cover the whole string, which is why .* appears on both sides. For
        // example, "abc1" passes, while "abc" and "123" fail.
        return text.matches(".*[a-zA-Z].*") && text.matches(".*[0-9].*");
    }

    private static Context context() {
        return WZFrameApplication.getAppContext();
    }
}
