/*
 * Pages through messages at ApiUrls.messageListUrl, narrowed by appId, content text and a
 * beginTime to endTime window, and reads the reply as a MessageNextListBean. All six values are
 * strings stored by the setters and read only in getParams.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.MessageNextListBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class MessageNextListRequest extends BaseProtocol<MessageNextListBean>{
    private String appId;
    private String pageNum;
    private String pageSize;
    private String content;
    private String beginTime;
    private String endTime;

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return ApiUrls.messageListUrl;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call. Nothing is parsed or validated, so the time values keep
        // whatever format the caller supplies, and unset ones are null.
        extraParams = new HashMap<String,String>();
        // Each key matches its field name one for one.
        extraParams.put("appId",appId);
        extraParams.put("pageNum",pageNum);
        extraParams.put("pageSize",pageSize);
        extraParams.put("content",content);
        extraParams.put("beginTime",beginTime);
        extraParams.put("endTime",endTime);
        return extraParams;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
