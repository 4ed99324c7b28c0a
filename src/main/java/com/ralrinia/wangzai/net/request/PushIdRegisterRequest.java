/*
 * Sends the device push id, read from AppUtils at call time, as the pushId parameter to
 * ApiUrls.logoutUrl, with a BaseBean reply.
 */
package com.ralrinia.wangzai.net.request;

import com.cydevio.security.moblie.ext.AppUtils;
import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class PushIdRegisterRequest extends BaseProtocol<BaseBean>{
    @Override
    public String getUrl() {
        return ApiUrls.logoutUrl;
    }

    @Override
    public Map<String, String> getParams() {
        // Unlike IamTokenRequest, this adds the id without comparing it to "00000".
        extraParams = new HashMap<>();
        extraParams.put("pushId",AppUtils.INSTANCE.getJpushId());
        return extraParams;
    }
}
