/*
 * Serializable request bean for booking a meeting room. It combines title, content, remark, room
 * id, and start and end time strings with nested beans: ActorRequest lists for actor and other, a
 * LevelARequest for levelA and a ReadyRequest for ready. Getters hand back the stored lists and
 * nested objects themselves, so changes made through them alter this request.
 */
package com.ralrinia.wangzai.frame.bean.request;

import java.io.Serializable;
import java.util.List;

public class ReserveMeetingRoomRequest implements Serializable {
    /**
     * Both actor and other stay null until set, so readers must handle null as well as an empty
     * list.
     */
    private List<ActorRequest> actor;//：array，参与人
    private String content;//：string，内容
    private String endTime;//：string，结束时间
    /**
     * level is a String while levelA is a nested bean; nothing here ties which of them is filled
     * to the value of level.
     */
    private String level;//：string，类型
    private LevelARequest levelA;
    /**
     * orderId has no initial value and no check, so the same bean can be sent with or without it.
     */
    private String orderId;//：string
    private List<ActorRequest> other;//：array，其他人
    private ReadyRequest ready;
    private String remark;// ：string，备注
    private String roomId;//：string，会议室id
    private String startTime;//：string，开始时间
    private String title;//：string，标题
    public List<ActorRequest> getActor() {
        return actor;
    }

    public String getContent() {
        return content;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLevel() {
        return level;
    }

    public LevelARequest getLevelA() {
        return levelA;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<ActorRequest> getOther() {
        return other;
    }

    public ReadyRequest getReady() {
        return ready;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setActor(List<ActorRequest> actor) {
        this.actor = actor;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelA(LevelARequest levelA) {
        this.levelA = levelA;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOther(List<ActorRequest> other) {
        this.other = other;
    }

    public void setReady(ReadyRequest ready) {
        this.ready = ready;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
