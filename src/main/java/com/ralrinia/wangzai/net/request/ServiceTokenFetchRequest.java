/*
 * Reports the device push id as JSON to ApiUrls.reportPushIdUrl and reads a BaseBean back.
 */
package com.ralrinia.wangzai.net.request;

import com.cydevio.security.moblie.ext.AppUtils;
import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.frame.bean.request.ServiceTokenRequest;
import com.ralrinia.wangzai.core.common.ApiUrls;
import com.ralrinia.wangzai.stats.GsonHolder;

public class ServiceTokenFetchRequest extends BaseProtocol<BaseBean>{
    @Override
    public String getUrl() {
        return ApiUrls.reportPushIdUrl;
    }

    @Override
    public String getJsonBody() {
        // The push id is read from AppUtils each time the body is built, so a changed id is picked
        // up. It is wrapped in a ServiceTokenRequest bean rather than sent bare.
        ServiceTokenRequest serviceTokenRequest = new ServiceTokenRequest();
        serviceTokenRequest.setPushId(AppUtils.INSTANCE.getJpushId());
        return GsonHolder.getInstance().getGson().toJson(serviceTokenRequest);
    }
}
