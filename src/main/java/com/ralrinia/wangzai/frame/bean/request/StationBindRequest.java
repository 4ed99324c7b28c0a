/*
 * Serializable bean binding an employee number to a station code, with a boolean force flag.
 */
package com.ralrinia.wangzai.frame.bean.request;

import java.io.Serializable;

public class StationBindRequest implements Serializable {
    private String employeenum;
    /**
     * force defaults to false, and its getter is named isForce rather than getForce, following the
     * boolean convention.
     */
    private boolean force;
    private String stationCode;

    public String getEmployeenum() {
        return employeenum;
    }

    public String getStationCode() {
        return stationCode;
    }

    public boolean isForce() {
        return force;
    }

    public void setEmployeenum(String employeenum) {
        this.employeenum = employeenum;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }
}
