/*
 * Pages through keyword-matched entries at ApiUrls.stationBookUrl and reads the reply as a
 * StationBookBean.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.StationBookBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class StationBookListRequest extends BaseProtocol<StationBookBean>{
    private String keyword;
    private String pageNum;
    private String pageSize;

    @Override
    public String getUrl() {
        return ApiUrls.stationBookUrl;
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh map is built per call with the keys keyword, pageNum and pageSize. Values go in
        // as set, so an unset keyword is a null value rather than an empty string.
        extraParams = new HashMap<String,String>();
        extraParams.put("keyword",keyword);
        extraParams.put("pageNum",pageNum);
        extraParams.put("pageSize",pageSize);
        return extraParams;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
