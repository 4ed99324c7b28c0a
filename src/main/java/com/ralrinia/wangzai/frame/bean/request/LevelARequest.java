/*
 * Serializable bean of reception-arrangement strings used as the levelA part of a
 * ReserveMeetingRoomRequest, with one getter and setter per field. Every field, counts included,
 * is a String, so any parsing or validation happens in the code that fills or reads it.
 */
package com.ralrinia.wangzai.frame.bean.request;

import java.io.Serializable;

public class LevelARequest implements Serializable {
    private String banner;//：string，布置灯箱
    /**
     * bannerWorld is a separate free string next to banner; the two are set and read
     * independently.
     */
    private String bannerWorld;// string

    private String camera;//：string，摄像机操作员

    private String card;//：string，门禁卡

    /**
     * elevator and elevatorNum form a pair, but the bean does not require elevatorNum to be set
     * when elevator is, or the reverse.
     */
    private String elevator;//：string
    /**
     * The count is text, so a value such as "2" must be parsed by the reader, and non-numeric text
     * is not rejected here.
     */
    private String elevatorNum;//：string，电梯数量
    private String plate;// ：string，车牌号码
    private String reception;// ：string，接待礼品
    private String receptionCar;// ：string，接待用车
    private String water;// ：string，接待用水
    private String welcome;// ：string，迎宾点贴
    /**
     * yogurt pairs with yogurtNum in the same way as elevator with elevatorNum, with no link
     * enforced between them.
     */
    private String yogurt;// ：string
    private String yogurtNum;//：string，酸奶数量
    public String getBanner() {
        return banner;
    }
    public String getBannerWorld() {
        return bannerWorld;
    }
    public String getCamera() {
        return camera;
    }
    public String getCard() {
        return card;
    }
    public String getElevator() {
        return elevator;
    }
    public String getElevatorNum() {
        return elevatorNum;
    }
    public String getPlate() {
        return plate;
    }
    public String getReception() {
        return reception;
    }
    public String getReceptionCar() {
        return receptionCar;
    }
    public String getWater() {
        return water;
    }
    public String getWelcome() {
        return welcome;
    }
    public String getYogurt() {
        return yogurt;
    }
    public String getYogurtNum() {
        return yogurtNum;
    }
    public void setBanner(String banner) {
        this.banner = banner;
    }
    public void setBannerWorld(String bannerWorld) {
        this.bannerWorld = bannerWorld;
    }
    public void setCamera(String camera) {
        this.camera = camera;
    }
    public void setCard(String card) {
        this.card = card;
    }
    public void setElevator(String elevator) {
        this.elevator = elevator;
    }
    public void setElevatorNum(String elevatorNum) {
        this.elevatorNum = elevatorNum;
    }
    public void setPlate(String plate) {
        this.plate = plate;
    }
    public void setReception(String reception) {
        this.reception = reception;
    }
    public void setReceptionCar(String receptionCar) {
        this.receptionCar = receptionCar;
    }
    public void setWater(String water) {
        this.water = water;
    }
    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }
    public void setYogurt(String yogurt) {
        this.yogurt = yogurt;
    }
    public void setYogurtNum(String yogurtNum) {
        this.yogurtNum = yogurtNum;
    }
}
