/*
 * Queries meeting rooms at ApiUrls.meetingRoomUrl, filtered by building, floor, time window,
 * level, room id and seat, and reads the reply as a MeetingRoomBean. The setters store the filters
 * and getParams turns them into parameters. MeetingDetailRequest and MeetingRoomReserveRequest in
 * this package use the same base URL.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.MeetingRoomBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class MeetingRoomListRequest extends BaseProtocol<MeetingRoomBean>{
    private String building;
    private String floor;
    private String beginTime;
    private String endTime;
    private String level;
    private String roomId;
    private String seat;

    public void setLevel(String level) {
        this.level = level;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh map is built per call, and any unset filter becomes a null value.
        extraParams = new HashMap<String,String>();
        extraParams.put("building",building);
        extraParams.put("floor",floor);
        // Paging is fixed at page "1" with size "100". Unlike the other list requests here, no
        // setter can change it.
        extraParams.put("pageNum","1");
        extraParams.put("pageSize","100");
        extraParams.put("beginTime",beginTime);
        extraParams.put("endTime",endTime);
        extraParams.put("level",level);
        extraParams.put("roomId",roomId);
        extraParams.put("seat",seat);
        return extraParams;
    }

    @Override
    public String getUrl() {
        return ApiUrls.meetingRoomUrl;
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
}
