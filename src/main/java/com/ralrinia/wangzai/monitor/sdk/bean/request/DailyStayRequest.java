/*
 * Plain serializable bean for one page stay: a page title plus entry and exit times in
 * milliseconds, each set and read through its own accessor.
 */
package com.ralrinia.wangzai.monitor.sdk.bean.request;

import java.io.Serializable;

/**
 * 一次页面停留
 */
public class DailyStayRequest implements Serializable {
    private String title;//：string，页面名称
    /**
     * Both times default to 0 until set, and the setters accept any values in any order.
     */
    private long startTime;//：long，进入时间（毫秒）
    private long endTime;//：long，离开时间（毫秒）

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
