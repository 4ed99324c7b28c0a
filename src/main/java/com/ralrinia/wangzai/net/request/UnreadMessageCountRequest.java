/*
 * Points a request with no parameters at ApiUrls.unreadMessageCountUrl and types its reply as an
 * UnreadMessageCountBean.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.UnreadMessageCountBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

public class UnreadMessageCountRequest extends BaseProtocol<UnreadMessageCountBean>{
    @Override
    public String getUrl() {
        return ApiUrls.unreadMessageCountUrl;
    }
}
