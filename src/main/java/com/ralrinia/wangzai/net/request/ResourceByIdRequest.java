/*
 * Addresses one resource by appending its id to ApiUrls.messageApplicationUrl, the base
 * MessageListRequest pages through, and reads the reply as a BaseBean.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

public class ResourceByIdRequest extends BaseProtocol<BaseBean>{
    private String resourceId;

    @Override
    public String getUrl() {
        return ApiUrls.messageApplicationUrl+"/"+resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
