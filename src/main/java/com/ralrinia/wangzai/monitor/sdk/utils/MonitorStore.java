/*
 * Keeps the pending monitor data under two keys of MMKVUtil: page stays as Gson JSON, start times
 * as a raw string. The instance is built at class load, but each Store reads MMKVUtil's
 * preferences on every call, so MMKVUtil.init must run before the first read or write. The paired
 * methods are aliases over the same two keys.
 */
package com.ralrinia.wangzai.monitor.sdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.wangzai.monitor.sdk.bean.request.DailyStayRequest;
import com.ralrinia.wangzai.monitor.sdk.utils.repo.Store;

import java.util.List;

/**
 * 待上报的监控数据：页面停留列表与启动时间戳，发送成功前一直保存。
 * DailyStayManager writes through saveDailyStayList/saveStayTimestamps; DefaultReportLauncher
 * (through MonitorCache) reads the same two entries as getDailyStays/getStartTimes.
 */
public class MonitorStore {
    private static MonitorStore instance = new MonitorStore();
    private final Store stays = MMKVUtil.getStore("daily_stay_list");
    private final Store startTimes = MMKVUtil.getStore("stay_timestamps");

    public static MonitorStore getInstance() {
        return instance;
    }

    /**
     * Null while nothing is stored.
     */
    public List<DailyStayRequest> getDailyStayList() {
        String json = stays.read();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The TypeToken keeps the element type, so Gson builds DailyStayRequest objects instead of
        // generic maps.
        return new Gson().fromJson(json, new TypeToken<List<DailyStayRequest>>() {
        }.getType());
    }

    public void saveDailyStayList(List<DailyStayRequest> list) {
        // Replaces the whole stored list; a null list is written as the text null, which reads
        // back as null.
        stays.write(new Gson().toJson(list));
    }

    public List<DailyStayRequest> getDailyStays() {
        return getDailyStayList();
    }

    public void clearDailyStays() {
        // The empty string makes getDailyStayList return null again, as if nothing had been
        // stored.
        stays.write("");
    }

    /**
     * Comma-separated millisecond timestamps of the app starts not yet reported; "" if none.
     */
    public String getStayTimestamps() {
        return startTimes.read();
    }

    public void saveStayTimestamps(String timestamps) {
        startTimes.write(timestamps);
    }

    public String getStartTimes() {
        return getStayTimestamps();
    }

    public void setStartTimes(String timestamps) {
        saveStayTimestamps(timestamps);
    }
}
