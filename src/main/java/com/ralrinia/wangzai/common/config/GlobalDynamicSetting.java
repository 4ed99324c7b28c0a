package com.ralrinia.wangzai.common.config;

/**
 * Server addresses that can be set while the app runs; set them before the first request
 * (RetrofitClient reads serverUrl once).
 */
public class GlobalDynamicSetting {
    private static final GlobalDynamicSetting instance = new GlobalDynamicSetting();

    /**
     * Base of the identity API (mapi/01/...).
     */
    public String serverUrl = "https://mapi.example/";
    /**
     * Base of the upload API; null keeps the one RetrofitClient picks by GlobalSettings.isProduction.
     */
    public String uploadUrl;

    public static GlobalDynamicSetting getInstance() {
        return instance;
    }
}
