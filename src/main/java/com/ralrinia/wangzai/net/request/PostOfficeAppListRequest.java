/*
 * Posts a String array, as the commonly property of a PostOfficeAppRequest, to
 * ApiUrls.officeApplicationUrl, the same URL PortalListRequest reads from. The reply is a
 * BaseBean.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.frame.bean.request.PostOfficeAppRequest;
import com.ralrinia.wangzai.core.common.ApiUrls;
import com.ralrinia.wangzai.stats.GsonHolder;

public class PostOfficeAppListRequest extends BaseProtocol<BaseBean>{
    private String[] commonly;
    @Override
    public String getUrl() {
        return ApiUrls.officeApplicationUrl;
    }

    @Override
    public String getJsonBody() {
        PostOfficeAppRequest postOfficeAppRequest = new PostOfficeAppRequest();
        postOfficeAppRequest.setCommonly(commonly);
        return GsonHolder.getInstance().getGson().toJson(postOfficeAppRequest);
    }

    /**
     * Only the array reference is stored here, so changes made to its elements before getJsonBody
     * runs show up in the body.
     */
    public void setCommonly(String[] commonly) {
        this.commonly = commonly;
    }
}
