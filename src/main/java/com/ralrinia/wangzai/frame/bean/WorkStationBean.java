/*
 * Holds one row of workstation counts for a building floor plus two display flags, all through
 * private fields with plain getters and setters.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;

public class WorkStationBean implements Serializable {
    private String build;
    private String floor;
    /**
     * Counts are strings, so adding them needs Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text; nothing keeps total equal to use plus
     * rest.
     */
    private String total;
    private String rest;
    private String use;
    private boolean isFirst;
    private boolean isShowLine;

    public String getBuild() {
        return build;
    }

    public String getFloor() {
        return floor;
    }

    public String getRest() {
        return rest;
    }

    public String getTotal() {
        return total;
    }

    public String getUse() {
        return use;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    /**
     * The isFirst field uses the JavaBeans boolean names setFirst and isFirst, so bean tools see a
     * property named first.
     */
    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setRest(String rest) {
        this.rest = rest;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUse(String use) {
        this.use = use;
    }
}
