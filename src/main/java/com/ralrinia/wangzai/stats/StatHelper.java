package com.ralrinia.wangzai.stats;

import android.content.Context;

import com.ralrinia.wangzai.logging.LogHelper;

import java.util.Properties;

/**
 * Usage events (event id plus optional properties), written to the app log.
 */
public class StatHelper {

    public static void reportEvent(Context context, String eventId, Properties properties) {
        LogHelper.infoWithTag("StatHelper", eventId + (properties == null ? "" : " " + properties));
    }
}
