/*
 * Points a request with no parameters at ApiUrls.officeApplicationUrl and types its reply as a
 * PortalListBean.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.PortalListBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

public class PortalListRequest extends BaseProtocol<PortalListBean>{
    @Override
    public String getUrl() {
        return ApiUrls.officeApplicationUrl;
    }
}
