package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;

/**
 * One day of the meeting-room date strip: labels, the day's start and end in ms, and whether it is
 * the chosen day.
 */
public class CurrentDateBean implements Serializable {
    public boolean isChecked;
    public String month;
    public String day;
    public String week;
    public String startTime;
    public String endTime;
}
