/*
 * Runs a WebView as a nested-scrolling child, so that a nested-scrolling parent can take part in
 * each vertical drag. All NestedScrollingChild methods forward to a NestedScrollingChildHelper.
 * onTouchEvent drives the protocol. A down event starts a vertical nested scroll. Each move offers
 * the drag to the parent first, lets the WebView scroll with what remains, then reports the
 * leftover. Up or cancel ends the nested scroll.
 */
package com.ralrinia.wangzai.frame.lib.baseui.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class ChildWebView extends WebView implements NestedScrollingChild {

    private NestedScrollingChildHelper nestedScrollHelper;
    private int lastMotionY;
    private int nestedOffsetY;
    /**
     * Reused output arrays for the helper calls. Index 1 holds the vertical consumed distance or
     * the vertical shift of this view in its window.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];

    public ChildWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public ChildWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        nestedScrollHelper = new NestedScrollingChildHelper(this);
        // Enabled at construction, so startNestedScroll can find a parent from the first touch.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Works on a copy, because offsetLocation below changes coordinates and must not alter the
        // event owned by the caller. The copy is recycled at the end.
        MotionEvent trackedEvent = MotionEvent.obtain(ev);
        int action = MotionEventCompat.getActionMasked(trackedEvent);
        if (action == MotionEvent.ACTION_DOWN) {
            // nestedOffsetY adds up how far the parent has moved this view since the current
            // gesture began.
            nestedOffsetY = 0;
        }
        int eventY = (int) trackedEvent.getY();
        boolean flag = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                flag = super.onTouchEvent(trackedEvent);
                lastMotionY = eventY;
                // Asks the ancestors for a parent that accepts vertical nested scrolling for this
                // gesture.
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, lastMotionY 300 and eventY 280
                // give deltaY 20.
                int deltaY = lastMotionY - eventY;
                lastMotionY = eventY;
                // If the parent consumed 15 of a 20 px delta, 5 px remain for the WebView. The
                // recorded Y and the event are shifted by the parent's movement of this view, so
                // the WebView does not see that movement as extra finger travel.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    lastMotionY = eventY - scrollOffset[1];
                    trackedEvent.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // The scroll change across super.onTouchEvent measures how much of deltaY the
                // WebView itself used.
                int scrollYBefore = getScrollY();
                flag = super.onTouchEvent(trackedEvent);
                // Whatever the WebView could not scroll, such as at the top or bottom of the page,
                // is passed to the parent as unconsumed distance.
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY - (getScrollY() - scrollYBefore), scrollOffset)) {
                    trackedEvent.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastMotionY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                flag = super.onTouchEvent(trackedEvent);
                // Ends the nested scroll on both up and cancel, so the parent does not stay bound
                // to a finished gesture.
                stopNestedScroll();
                break;
        }
        trackedEvent.recycle();
        return flag;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }
}
