package com.ralrinia.wangzai.frame.lib.common.crypto.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the device id for the TERMINAL request header: Base64 of its UTF-8 bytes, on one line.
 */
public class DeviceIdEncoder {

    public static String encode(String deviceId) {
        if (deviceId == null) {
            return "";
        }
        return Base64.encodeToString(deviceId.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
