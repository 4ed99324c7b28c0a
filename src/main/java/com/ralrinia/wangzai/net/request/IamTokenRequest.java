/*
 * Requests a service token from ApiUrls.appServiceTokenUrl, answered as a ServiceTokenBean. Its
 * parameters come from AppUtils when getParams runs, not from setters.
 */
package com.ralrinia.wangzai.net.request;

import com.cydevio.security.moblie.ext.AppUtils;
import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.ServiceTokenBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class IamTokenRequest extends BaseProtocol<ServiceTokenBean>{
    @Override
    public String getUrl() {
        return ApiUrls.appServiceTokenUrl;
    }

    @Override
    public Map<String, String> getParams() {
        extraParams = new HashMap<String,String>();
        extraParams.put("appId", (String) AppUtils.INSTANCE.getPreference("app_id", "YOUR_IAM_APP_ID"));
        // pushId is added only when getJpushId differs from "00000". Otherwise the key is absent
        // rather than mapped to null.
        if(!AppUtils.INSTANCE.getJpushId().equals("00000")) {
            extraParams.put("pushId", AppUtils.INSTANCE.getJpushId());
        }
        // appId and code come from the app_id and iam_code preferences, each cast to String.
        extraParams.put("code", (String) AppUtils.INSTANCE.getPreference("iam_code",""));
        return extraParams;
    }
}
