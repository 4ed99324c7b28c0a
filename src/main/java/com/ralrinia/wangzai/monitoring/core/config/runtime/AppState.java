/*
 * Mutable process-wide settings. SdkInitializer fills them, request headers read the token and id,
 * and DailyStayManager uses the page times.
 */
package com.ralrinia.wangzai.monitoring.core.config.runtime;

import android.app.Application;

public class AppState {
    public static boolean enabled;
    public static String appId="";
    public static String baseUrl;
    public static String serviceToken="";
    public static long startTime;
    public static long endTime;
    public static Application application;
}
