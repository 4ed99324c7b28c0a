package com.ralrinia.wangzai.monitor.sdk.utils;

import com.ralrinia.wangzai.frame.app.WZFrameApplication;
import com.ralrinia.wangzai.frame.lib.common.crypto.codec.DeviceIdEncoder;
import com.ralrinia.wangzai.stats.DeviceInfo;

/**
 * The monitor's name for stats.DeviceInfo, with the terminal header it sends.
 */
public class DeviceInfoUtils extends DeviceInfo {

    public static String getTerminalInfo() {
        return DeviceIdUtils.getDeviceId(WZFrameApplication.getAppContext());
    }

    public static String encode(String value) {
        return DeviceIdEncoder.encode(value);
    }
}
