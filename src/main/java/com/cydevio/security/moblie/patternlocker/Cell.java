package com.cydevio.security.moblie.patternlocker;

/**
 * One point of the 3×3 grid: its index (0-8, row by row), centre, radius and whether the current
 * pattern has passed through it.
 */
public final class Cell {
    private final int index;
    private final float x;
    private final float y;
    private final float radius;
    private boolean hit;

    public Cell(int index, float x, float y, float radius) {
        this.index = index;
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    public int getIndex() {
        return index;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getRadius() {
        return radius;
    }

    public boolean isHit() {
        return hit;
    }

    public void setHit(boolean hit) {
        this.hit = hit;
    }

    /**
     * True when the point lies inside this cell's circle.
     */
    public boolean contains(float px, float py) {
        float dx = px - x;
        float dy = py - y;
        return dx * dx + dy * dy <= radius * radius;
    }
}
