/*
 * Serializable bean pairing a water string with its count, waterNum, which is also a String and is
 * not parsed or checked here.
 */
package com.ralrinia.wangzai.frame.bean.request;

import java.io.Serializable;

public class ReadyRequest implements Serializable {
    private String water;// 接待用水
    private String waterNum;// 数量
    public String getWater() {
        return water;
    }

    public String getWaterNum() {
        return waterNum;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public void setWaterNum(String waterNum) {
        this.waterNum = waterNum;
    }
}
