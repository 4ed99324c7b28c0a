/*
 * Builds the query parameters for a paged, keyword-filtered book listing at ApiUrls.bookUrl,
 * answered as a BookBean. Callers store the filters through the setters, and getParams reads them
 * only when it runs.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.BookBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class BookListRequest extends BaseProtocol<BookBean> {
    private String type;
    private String parentOrgId;
    private String pageNum;
    private String pageSize;
    private String keyword;

    public void setType(String type) {
        this.type = type;
    }

    public void setParentOrgId(String parentOrgId) {
        this.parentOrgId = parentOrgId;
    }

    @Override
    public String getUrl() {
        return ApiUrls.bookUrl;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map replaces extraParams on each call, so keys from an earlier call never linger.
        // A filter left unset goes in as a null value, which HashMap accepts.
        extraParams = new HashMap<String, String>();
        extraParams.put( "type" , type );
        // The parentOrgId field is sent under the key iamParentOrgId, not under its own name like
        // the other four.
        extraParams.put("iamParentOrgId", parentOrgId);
        extraParams.put("pageNum",pageNum);
        extraParams.put("pageSize",pageSize);
        extraParams.put("keyword",keyword);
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
