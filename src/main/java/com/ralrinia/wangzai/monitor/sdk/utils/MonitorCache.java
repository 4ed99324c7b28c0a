package com.ralrinia.wangzai.monitor.sdk.utils;

/**
 * The report side's name for MonitorStore: one store, read here as getStartTimes/getDailyStays.
 */
public class MonitorCache {
    public static MonitorStore getInstance() {
        return MonitorStore.getInstance();
    }
}
