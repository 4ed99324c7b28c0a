/*
 * Interface for drawing a path over index and cell lists, with a hit flag.
 */
package com.cydevio.security.moblie.patternlocker;

import android.graphics.Canvas;

import java.util.List;

public interface PathDrawer {
    void drawPath(Canvas canvas, List<Integer> list, List<Cell> list2, boolean hit);
}
