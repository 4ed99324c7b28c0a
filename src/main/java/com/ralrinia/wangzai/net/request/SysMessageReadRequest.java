/*
 * Marks system messages as read for one appId by posting a ReadSysMessageRequest as JSON to
 * ApiUrls.readSysMessageUrl, with a BaseBean reply.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.frame.bean.request.ReadSysMessageRequest;
import com.ralrinia.wangzai.core.common.ApiUrls;
import com.ralrinia.wangzai.stats.GsonHolder;

public class SysMessageReadRequest extends BaseProtocol<BaseBean>{
    private String appId;

    @Override
    public String getUrl() {
        return ApiUrls.readSysMessageUrl;
    }

    @Override
    public String getJsonBody() {
        // The scope is an appId, not a message id as in MessageReadRequest. The bean is built on
        // every call from the current field.
        ReadSysMessageRequest readSysMessageRequest = new ReadSysMessageRequest();
        readSysMessageRequest.setAppId(appId);
        return GsonHolder.getInstance().getGson().toJson(readSysMessageRequest);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
