/*
 * Serializable bean of meeting-room query criteria (a time range, building, floor, level,
 * reservation date, room id, seat and an int type), exposed through plain getters and setters.
 */
package com.ralrinia.wangzai.frame.bean.request;

import java.io.Serializable;

public class MeetingRequest implements Serializable {
    /**
     * beginTime, endTime and reserveDate are all Strings; the bean does not parse them or check
     * that beginTime comes before endTime.
     */
    private String beginTime;// string 起始区间
    private String building;//  string 楼号
    private String endTime;// string 结束区间
    private String floor;// string 楼层
    private String level;// string 会议室等级
    private String reserveDate;//预定日期
    private String roomId;// string roomId 会议室id
    private String seat;
    /**
     * type is a primitive int, so an unset type reads as 0. In MeetingRoomHandleRequest, by
     * contrast, type is a String.
     */
    private int type;
    public String getBeginTime() {
        return beginTime;
    }

    public String getBuilding() {
        return building;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFloor() {
        return floor;
    }

    public String getLevel() {
        return level;
    }

    public String getReserveDate() {
        return reserveDate;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSeat() {
        return seat;
    }

    public int getType() {
        return type;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setReserveDate(String reserveDate) {
        this.reserveDate = reserveDate;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public void setType(int type) {
        this.type = type;
    }
}
