/*
 * Shows a pattern that is handed to it rather than drawn on it, and takes no touch input.
 * updateState copies the hit indices and the error flag, marks the matching cells and redraws. It
 * uses PatternLockerView's cell layout and StyleDrawer, but with 1dp lines instead of the pad's
 * 3dp.
 */
package com.cydevio.security.moblie.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The small 3×3 preview above the pad: shows the last drawn pattern, in the error colours when it
 * was wrong.
 */
public class PatternIndicatorView extends View {
    private final List<Cell> cells = new ArrayList<>();
    private final List<Integer> hitIndexList = new ArrayList<>();
    private final PatternLockerView.StyleDrawer drawer;
    private boolean isError;

    public PatternIndicatorView(Context context) {
        this(context, null);
    }

    public PatternIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawer = new PatternLockerView.StyleDrawer(PatternLockerView.defaultStyle(context, 1f));
    }

    public void updateState(List<Integer> hitIndexList, boolean isError) {
        this.hitIndexList.clear();
        // The list is copied so that later changes to the caller's list do not alter what is
        // shown.
        this.hitIndexList.addAll(hitIndexList);
        this.isError = isError;
        applyHits();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // layoutCells builds new, unmarked cells, so the hits are applied again. Before the first
        // layout there are no cells and applyHits marks nothing.
        PatternLockerView.layoutCells(cells, w, h);
        applyHits();
    }

    private void applyHits() {
        for (Cell cell : cells) {
            cell.setHit(hitIndexList.contains(cell.getIndex()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cells.isEmpty()) {
            return;
        }
        // Each stored index must be 0-8, because it is used to look up a cell.
        drawer.drawPath(canvas, hitIndexList, cells, isError);
        for (Cell cell : cells) {
            if (cell.isHit()) {
                drawer.drawCellHighlight(canvas, cell, isError);
            } else {
                drawer.drawCell(canvas, cell);
            }
        }
    }
}
