/*
 * Asks ApiUrls.stationBackgroundUrl for station location data for one building and floor, and
 * reads the reply as a StationLocationBean.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.StationLocationBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class StationLocationRequest extends BaseProtocol<StationLocationBean>{
    private String building;
    private String floor;

    @Override
    public String getUrl() {
        return ApiUrls.stationBackgroundUrl;
    }


    public void setBuilding(String building) {
        this.building = building;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    @Override
    public Map<String, String> getParams() {
        // Both values are put into a new map on every call. An unset one is stored as null, and
        // nothing checks that the pair is complete.
        extraParams = new HashMap<String,String>();
        extraParams.put("building",building);
        extraParams.put("floor",floor);
        return extraParams;
    }
}
