/*
 * Requests one page of MessageListBean entries from ApiUrls.messageApplicationUrl, with the page
 * number and size set by the caller as strings.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.MessageListBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class MessageListRequest extends BaseProtocol<MessageListBean>{

    private String pageSize;
    private String pageNum;

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return ApiUrls.messageApplicationUrl;
    }

    @Override
    public Map<String, String> getParams() {
        // The map is rebuilt on every call. Both values go in unchecked, so "0" or non-numeric
        // text is kept as is and an unset value is null.
        extraParams = new HashMap<String,String>();
        extraParams.put("pageNum",pageNum);
        extraParams.put("pageSize",pageSize);
        return extraParams;
    }
}
