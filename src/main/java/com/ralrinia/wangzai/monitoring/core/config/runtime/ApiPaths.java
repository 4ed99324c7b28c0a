/*
 * Endpoint URLs are built from AppState.baseUrl once, when this class first loads. SDK init must
 * therefore set the base URL before then.
 */
package com.ralrinia.wangzai.monitoring.core.config.runtime;

public class ApiPaths {
    public static final String DAILY_STAY_URL =AppState.baseUrl+"/app/v1/daily/stay";
    public static final String DAILY_START_URL =AppState.baseUrl+"/app/v1/daily/start";
    static {
        String feedbackLogUrl =AppState.baseUrl+"/app/v1/upload/feedbackLog";
    }
    public static final String CRASH_REPORT_URL =AppState.baseUrl+"/app/v1/crash/report";
}
