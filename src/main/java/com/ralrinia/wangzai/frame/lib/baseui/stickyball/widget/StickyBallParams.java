/*
 * Holds the drawing values of a sticky ball: start and end coordinates, a radius, a color and an
 * array of points, each read and written through a plain getter and setter.
 */
package com.ralrinia.wangzai.frame.lib.baseui.stickyball.widget;

import android.graphics.PointF;

public class StickyBallParams {

    private int startX;
    private int startY;
    /**
     * The array is stored and returned by reference, not copied, so changes a caller makes to it
     * are seen by every holder of this object.
     */
    private PointF[] points;
    private int endX;
    private int endY;
    private int radius;
    private int color;
    
    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public PointF[] getPoints() {
        return points;
    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

    public int getRadius() {
        return radius;
    }

    public int getColor() {
        return color;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public void setPoints(PointF[] points) {
        this.points = points;
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setColor(int color) {
        this.color = color;
    }



    public void onStartChange(int start){
    }

    public void onEndChange(int end){

    }

    public void onScaleChange(int scale){

    }
}
