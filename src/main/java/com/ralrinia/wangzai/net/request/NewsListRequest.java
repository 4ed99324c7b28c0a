/*
 * News list request for one column: it overrides the URL and builds its parameters from the column
 * id.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.core.common.ApiUrls;
import com.ralrinia.wangzai.frame.bean.NewsListBean;
import com.ralrinia.wangzai.protocol.BaseProtocol;

import java.util.HashMap;
import java.util.Map;

public class NewsListRequest extends BaseProtocol<NewsListBean> {
    private String columnId;

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    @Override
    public String getUrl() {
        return ApiUrls.informationListUrl;
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh map replaces the inherited extraParams on each call, so setColumnId must come
        // before the params are read; unset, the map holds a null value.
        extraParams = new HashMap<String, String>();
        extraParams.put("columnId", columnId);
        return extraParams;
    }
}
