/*
 * Holds the production and UAT base URLs that SdkInitializer copies into AppState.baseUrl.
 */
package com.ralrinia.wangzai.monitoring.core.config;

/**
 * @description: 定制包地址
 */
public final class UrlConfig {

    public static String UAT_BASE_URL = "https://uat.monitor.example/btp-amp";
    public static String BASE_URL = "https://monitor.example";

}
