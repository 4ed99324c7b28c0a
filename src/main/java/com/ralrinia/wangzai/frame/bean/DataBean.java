/*
 * A plain mutable holder that the board's code fills through setters and reads back. Besides type,
 * it carries the room name and app id, two status flags, and the booking's title, cnn, cdepartment
 * and start and end times as strings. No setter checks its value or links one field to another.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;

/**
 * One cell of the meeting-room board: a room label (type 0) or a quarter hour of a room, past (1),
 * booked (2) or free (3), with the booking shown in it.
 */
public class DataBean implements Serializable {
    private String name;
    private String appId;
    /**
     * The bean does not check the range; a value other than 0 to 3 is stored as given.
     */
    private int type;
    /**
     * The two flags carry no meaning in the bean itself; the code that fills it sets them.
     */
    private boolean statusOne;
    private boolean statusTwo;
    private String title;
    private String cnn;
    private String cdepartment;
    /**
     * Held as text, in whatever format the filler uses; the bean neither parses nor compares it.
     */
    private String startTime;
    private String endTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isStatusOne() {
        return statusOne;
    }

    public void setStatusOne(boolean statusOne) {
        this.statusOne = statusOne;
    }

    public boolean isStatusTwo() {
        return statusTwo;
    }

    public void setStatusTwo(boolean statusTwo) {
        this.statusTwo = statusTwo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCnn() {
        return cnn;
    }

    public void setCnn(String cnn) {
        this.cnn = cnn;
    }

    public String getCdepartment() {
        return cdepartment;
    }

    public void setCdepartment(String cdepartment) {
        this.cdepartment = cdepartment;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
