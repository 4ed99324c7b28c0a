/*
 * Points a request with no parameters at ApiUrls.stationConfigUrl and types its reply as a
 * StationConfigBean.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.StationConfigBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

public class StationConfigRequest extends BaseProtocol<StationConfigBean>{
    @Override
    public String getUrl() {
        return ApiUrls.stationConfigUrl;
    }
}
