/*
 * Interface for painting one pattern cell onto a canvas.
 */
package com.cydevio.security.moblie.patternlocker;

import android.graphics.Canvas;

public interface CellDrawer {
    void drawCell(Canvas canvas, Cell cell);
}
