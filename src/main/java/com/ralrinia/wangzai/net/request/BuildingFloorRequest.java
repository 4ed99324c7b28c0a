/*
 * Points a request with no parameters at ApiUrls.buildingFloorUrl and types its reply as a
 * BuildingFloorBean.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.BuildingFloorBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

public class BuildingFloorRequest extends BaseProtocol<BuildingFloorBean>{
    @Override
    public String getUrl() {
        return ApiUrls.buildingFloorUrl;
    }
}
