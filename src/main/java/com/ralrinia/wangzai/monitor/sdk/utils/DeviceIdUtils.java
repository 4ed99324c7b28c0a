package com.ralrinia.wangzai.monitor.sdk.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id both BaseProtocols send (User-Agent field and, encoded, the TERMINAL header).
 */
public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
