/*
 * Request body for the start-time report, carrying all pending start timestamps as one
 * comma-separated string.
 */
package com.ralrinia.wangzai.monitor.sdk.bean.request;

import java.io.Serializable;

/**
 * 启动时间上报
 */
public class AppStartTimeRequest implements Serializable {
    private String times;//：string，启动时间戳（毫秒），以逗号分隔

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
