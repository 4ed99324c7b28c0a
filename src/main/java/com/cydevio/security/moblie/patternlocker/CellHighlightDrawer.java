/*
 * Paints a highlight over one cell, given a hit flag.
 */
package com.cydevio.security.moblie.patternlocker;

import android.graphics.Canvas;

public interface CellHighlightDrawer {
    void drawCellHighlight(Canvas canvas, Cell cell, boolean hit);
}
