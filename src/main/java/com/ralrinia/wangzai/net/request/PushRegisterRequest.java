/*
 * Serializes a caller-supplied PushRegisterBean as the JSON body for ApiUrls.accountManagerUrl,
 * with a BaseBean reply.
 */
package com.ralrinia.wangzai.net.request;

import com.cydevio.security.moblie.bean.PushRegisterBean;
import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.core.common.ApiUrls;
import com.ralrinia.wangzai.stats.GsonHolder;

public class PushRegisterRequest extends BaseProtocol<BaseBean>{
    private PushRegisterBean pushInfo;

    @Override
    public String getUrl() {
        return ApiUrls.accountManagerUrl;
    }

    @Override
    public String getJsonBody() {
        // The stored bean is read only at this point, so setPushInfo must be called first.
        return GsonHolder.getInstance().getGson().toJson(pushInfo);
    }

    public void setPushInfo(PushRegisterBean pushInfo) {
        this.pushInfo = pushInfo;
    }
}
