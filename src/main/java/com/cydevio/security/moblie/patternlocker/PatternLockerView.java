/*
 * Turns touch input into an ordered list of cell indices and draws it. Touch events update
 * hitIndexList and each Cell's hit flag together, onDraw renders from those two, and updateStatus
 * changes only the colours. A finished pattern stays until clearRunnable runs after CLEAR_DELAY_MS
 * or the next touch down clears it early; clearPending tracks which of these applies. Cells exist
 * only after onSizeChanged, so touches before the first layout hit nothing.
 */
package com.cydevio.security.moblie.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralrinia.wangzai.component.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3×3 gesture pad. While the finger moves, each cell it enters joins the pattern
 * (onPatternComplete gets the list so far); when it lifts, onPatternStart gets the finished pattern,
 * the caller sets the verdict with updateStatus, and after a short pause the pad clears itself and
 * calls onPatternCleared.
 */
public class PatternLockerView extends View {
    /** How long the drawn pattern stays on screen with its verdict. */
    static final long CLEAR_DELAY_MS = 1000;

    private final List<Cell> cells = new ArrayList<>();
    /**
     * Indices in the order the finger reached them. The same cells carry the hit flag, and
     * resetCells clears both together.
     */
    private final List<Integer> hitIndexList = new ArrayList<>();
    private final StyleDrawer drawer;
    private final CellDrawer cellDrawer;
    private final CellHighlightDrawer cellHighlightDrawer;
    private final PathDrawer pathDrawer;
    private final MovingPathDrawer movingPathDrawer;
    private PatternLockerListener listener;
    private boolean isError;
    private boolean moving;
    /**
     * The last touch position, which is the loose end of the line drawn from the last hit cell
     * while moving.
     */
    private float endX;
    private float endY;
    private final Runnable clearRunnable = this::clearPattern;
    /**
     * Set while a finished pattern waits for clearRunnable, so that a new touch down can cancel
     * the callback and clear at once.
     */
    private boolean clearPending;

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One StyleDrawer with 3dp lines serves all four drawing roles below.
        drawer = new StyleDrawer(defaultStyle(context, 3f));
        cellDrawer = drawer;
        cellHighlightDrawer = drawer;
        pathDrawer = drawer;
        movingPathDrawer = drawer;
    }

    public void setOnPatternChangedListener(PatternLockerListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the drawn pattern as wrong (true) or right (false) until it clears.
     */
    public void updateStatus(boolean isError) {
        // resetCells sets this back to false, so a verdict does not carry into the next pattern.
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCells(cells, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines are drawn before the cells so that the cell discs cover the line ends.
        pathDrawer.drawPath(canvas, hitIndexList, cells, isError);
        if (moving && !hitIndexList.isEmpty()) {
            movingPathDrawer.drawMovingPath(canvas, hitIndexList, cells, endX, endY, isError);
        }
        for (Cell cell : cells) {
            if (cell.isHit()) {
                cellHighlightDrawer.drawCellHighlight(canvas, cell, isError);
            } else {
                cellDrawer.drawCell(canvas, cell);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled pad passes touches to View and neither joins cells nor reports anything.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pattern still showing its verdict is cleared (and reported) first.
                if (clearPending) {
                    removeCallbacks(clearRunnable);
                    clearPattern();
                }
                moving = true;
                hitCell(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                hitCell(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                moving = false;
                if (!hitIndexList.isEmpty()) {
                    if (listener != null) {
                        // Listeners get a copy, so keeping or changing it cannot touch the pad's
                        // own list. A touch that crossed no cell reports nothing and schedules no
                        // clear.
                        listener.onPatternStart(this, new ArrayList<>(hitIndexList));
                    }
                    clearPending = true;
                    postDelayed(clearRunnable, CLEAR_DELAY_MS);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel clears at once, without the delay and without onPatternCleared.
                moving = false;
                resetCells();
                if (listener != null) {
                    listener.onPatternCancelled(this);
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        // Only handled actions reach this point; the stored position feeds the moving line on the
        // next draw.
        endX = event.getX();
        endY = event.getY();
        invalidate();
        return true;
    }

    private void hitCell(float x, float y) {
        for (Cell cell : cells) {
            // At most one new cell joins per event, and a cell already in the pattern is never
            // added twice.
            if (!cell.isHit() && cell.contains(x, y)) {
                cell.setHit(true);
                hitIndexList.add(cell.getIndex());
                if (listener != null) {
                    listener.onPatternComplete(this, new ArrayList<>(hitIndexList));
                }
                return;
            }
        }
    }

    private void resetCells() {
        clearPending = false;
        hitIndexList.clear();
        isError = false;
        for (Cell cell : cells) {
            cell.setHit(false);
        }
    }

    private void clearPattern() {
        // Reached either from the delayed callback or from the next touch down, both on the UI
        // thread, and it reports onPatternCleared in both cases.
        resetCells();
        invalidate();
        if (listener != null) {
            listener.onPatternCleared(this);
        }
    }

    /**
     * Lays the nine cells out row by row in the largest centred square of the view.
     */
    static void layoutCells(List<Cell> cells, int w, int h) {
        cells.clear();
        // The grid fills the smaller side and is centred along the larger one. For 900×1200 px,
        // block is 300, left 0 and top 150, so cell 4 (row 1, column 1) is centred at (450, 600)
        // with radius 300 / 3.5 ≈ 85.7. Neighbouring centres are 300 apart, so the circles never
        // overlap.
        float block = Math.min(w, h) / 3f;
        float left = (w - block * 3) / 2f;
        float top = (h - block * 3) / 2f;
        for (int i = 0; i < 9; i++) {
            cells.add(new Cell(i, left + (i % 3 + 0.5f) * block, top + (i / 3 + 0.5f) * block, block / 3.5f));
        }
    }

    static PatternStyle defaultStyle(Context context, float lineWidthDp) {
        int hit = ContextCompat.getColor(context, R.color.colorTheme);
        int error = ContextCompat.getColor(context, R.color.gesture_tip_error);
        // ANDing with 0x33FFFFFF keeps the colour's RGB and cuts its alpha: opaque 0xFF336699
        // becomes 0x33336699, about 20% opacity. The width is converted from dp to pixels; for
        // example, 3dp at density 2 gives 6px.
        return new PatternStyle(Color.parseColor("#BDBDBD"), hit & 0x33FFFFFF, hit,
                error & 0x33FFFFFF, error, lineWidthDp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Default drawing by PatternStyle: grey ring for a free cell, a tinted disc with a solid centre
     * for a hit cell, and lines between hit cells (error colours while the verdict is wrong).
     */
    static final class StyleDrawer implements CellDrawer, CellHighlightDrawer, PathDrawer, MovingPathDrawer {
        private final PatternStyle style;
        /**
         * One Paint is shared by every draw call, so each method sets the style and colour it
         * needs before drawing.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        StyleDrawer(PatternStyle style) {
            this.style = style;
        }

        @Override
        public void drawCell(Canvas canvas, Cell cell) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.getLineWidth());
            paint.setColor(style.getNormalColor());
            canvas.drawCircle(cell.getX(), cell.getY(), cell.getRadius(), paint);
        }

        @Override
        public void drawCellHighlight(Canvas canvas, Cell cell, boolean isError) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(isError ? style.getErrorOutColor() : style.getHitOutColor());
            canvas.drawCircle(cell.getX(), cell.getY(), cell.getRadius(), paint);
            paint.setColor(isError ? style.getErrorInnerColor() : style.getHitInnerColor());
            // The centre circle is a third of the cell's radius, drawn over the full-size disc.
            canvas.drawCircle(cell.getX(), cell.getY(), cell.getRadius() / 3f, paint);
        }

        @Override
        public void drawPath(Canvas canvas, List<Integer> list, List<Cell> list2, boolean isError) {
            linePaint(isError);
            // One segment is drawn per consecutive pair, so a one-cell pattern draws no line; each
            // index selects its Cell from list2.
            for (int i = 1; i < list.size(); i++) {
                Cell from = list2.get(list.get(i - 1));
                Cell to = list2.get(list.get(i));
                canvas.drawLine(from.getX(), from.getY(), to.getX(), to.getY(), paint);
            }
        }

        @Override
        public void drawMovingPath(Canvas canvas, List<Integer> list, List<Cell> list2, float x, float y, boolean isError) {
            linePaint(isError);
            // This needs a non-empty list; onDraw checks for that before calling.
            Cell last = list2.get(list.get(list.size() - 1));
            canvas.drawLine(last.getX(), last.getY(), x, y, paint);
        }

        private void linePaint(boolean error) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.getLineWidth());
            paint.setColor(error ? style.getErrorInnerColor() : style.getHitInnerColor());
        }
    }
}
