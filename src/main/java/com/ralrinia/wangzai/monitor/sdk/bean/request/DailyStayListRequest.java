/*
 * Body of the page-stay report: one field holding the DailyStayRequest entries, kept as the list
 * reference it was given.
 */
package com.ralrinia.wangzai.monitor.sdk.bean.request;

import java.io.Serializable;
import java.util.List;

/**
 * 页面停留上报，一次发送全部停留
 */
public class DailyStayListRequest implements Serializable {
    /**
     * Null until setList is called.
     */
    private List<DailyStayRequest> list;

    public List<DailyStayRequest> getList() {
        return list;
    }

    public void setList(List<DailyStayRequest> list) {
        this.list = list;
    }
}
