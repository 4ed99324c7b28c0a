/*
 * Points a request with no parameters at ApiUrls.stationBuildingFloorUrl and types its reply as a
 * StationBuildingFloorBean.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.StationBuildingFloorBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

public class StationBuildingFloorRequest extends BaseProtocol<StationBuildingFloorBean>{
    @Override
    public String getUrl() {
        return ApiUrls.stationBuildingFloorUrl;
    }
}
