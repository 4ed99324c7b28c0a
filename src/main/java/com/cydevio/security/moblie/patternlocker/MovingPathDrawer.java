/*
 * Interface for drawing a path over index and cell lists ending at point x, y, with a hit flag.
 */
package com.cydevio.security.moblie.patternlocker;

import android.graphics.Canvas;

import java.util.List;

public interface MovingPathDrawer {
    void drawMovingPath(Canvas canvas, List<Integer> list, List<Cell> list2, float x, float y, boolean hit);
}
