/*
 * Lists orders at ApiUrls.myOrderUrl one page at a time, filtered by role, and reads the reply as
 * a MyOrderBean.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.MyOrderBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class MyOrderRequest extends BaseProtocol<MyOrderBean>{
    private String role;
    private String pageSize;
    private String pageNum;

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh map is built on each call with the keys role, pageNum and pageSize. Each string
        // goes in as set, and an unset one is stored as null.
        extraParams = new HashMap<String,String>();
        extraParams.put("role",role);
        extraParams.put("pageNum",pageNum);
        extraParams.put("pageSize",pageSize);
        return extraParams;
    }

    @Override
    public String getUrl() {
        return ApiUrls.myOrderUrl;
    }
}
