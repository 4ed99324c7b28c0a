package com.ralrinia.wangzai.monitor.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralrinia.wangzai.monitor.sdk.utils.repo.Store;

/**
 * 监控数据的键值存储（SharedPreferences "monitor"）。SdkInitializer.init 调用 init 之后才能取 Store。
 */
public class MMKVUtil {
    private static SharedPreferences preferences;

    public static void init(Application app) {
        preferences = app.getSharedPreferences("monitor", Context.MODE_PRIVATE);
    }

    /**
     * The Store reads and writes one key; read gives "" while nothing is stored.
     */
    public static Store getStore(final String key) {
        return new Store() {
            @Override
            public void write(String str) {
                preferences.edit().putString(key, str).apply();
            }

            @Override
            public String read() {
                return preferences.getString(key, "");
            }
        };
    }
}
