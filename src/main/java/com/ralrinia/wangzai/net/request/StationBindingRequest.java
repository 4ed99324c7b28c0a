/*
 * Binds an employee number to a station code by posting a StationBindRequest as JSON to
 * ApiUrls.stationBindingUrl, with a BaseBean reply.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.frame.bean.request.StationBindRequest;
import com.ralrinia.wangzai.core.common.ApiUrls;
import com.ralrinia.wangzai.stats.GsonHolder;

public class StationBindingRequest extends BaseProtocol<BaseBean>{
    private String employeeNum;
    /**
     * force is a primitive, so it stays false unless setForce(true) is called.
     */
    private boolean force;
    private String stationCode;

    @Override
    public String getUrl() {
        return ApiUrls.stationBindingUrl;
    }

    @Override
    public String getJsonBody() {
        StationBindRequest bindRequest = new StationBindRequest();
        // The field employeeNum goes through setEmployeenum, whose spelling differs from the field
        // name. The bean decides the JSON name.
        bindRequest.setEmployeenum(employeeNum);
        bindRequest.setForce(force);
        bindRequest.setStationCode(stationCode);
        return GsonHolder.getInstance().getGson().toJson(bindRequest);
    }

    public void setEmployeeNum(String employeeNum) {
        this.employeeNum = employeeNum;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }
}
