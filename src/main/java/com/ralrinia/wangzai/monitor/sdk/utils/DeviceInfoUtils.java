package com.ralrinia.wangzai.monitor.sdk.utils;

import android.os.Build;

import com.ralrinia.wangzai.config.GlobalSettings;
import com.ralrinia.wangzai.frame.lib.common.crypto.codec.DeviceIdEncoder;
import com.ralrinia.wangzai.monitoring.core.config.runtime.AppState;
import com.ralrinia.wangzai.stats.DeviceInfo;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Device and app facts for the monitor server's headers; the shared ones come from DeviceInfo and
 * DeviceIdEncoder, as the portal BaseProtocol reads them.
 */
public class DeviceInfoUtils {

    public static String encode(String value) {
        return DeviceIdEncoder.encode(value);
    }

    /**
     * The device id of the application SdkInitializer.init was given.
     */
    public static String getTerminalInfo() {
        return DeviceIdUtils.getDeviceId(AppState.application);
    }

    public static String getAppVersionName() {
        return String.valueOf(DeviceInfo.getAppVersionName());
    }

    public static int getAppVersionCode() {
        return DeviceInfo.getAppVersionCode();
    }

    public static String getScreenResolution() {
        return String.valueOf(DeviceInfo.getScreenResolution());
    }

    public static String getNetworkType() {
        return String.valueOf(DeviceInfo.getNetworkType());
    }

    public static String getOperatorName() {
        return String.valueOf(DeviceInfo.getOperatorName());
    }

    public static String getLanguage() {
        return Locale.getDefault().toString();
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getChannel() {
        return GlobalSettings.appChannel;
    }
}
