/*
 * Lets a ScrollView take part in vertical drags from a nested-scrolling child. It claims scrolling
 * before the child in two cases: on upward drags until it reaches its own bottom, and on downward
 * drags that would carry the child past its top. Any distance the child leaves unconsumed is
 * applied to this view directly. Flings are never claimed, so the child handles them.
 */
package com.ralrinia.wangzai.frame.lib.baseui.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;

public class ParentScrollView extends ScrollView implements NestedScrollingParent {

    private NestedScrollingParentHelper nestedScrollHelper;

    public ParentScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParentScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper(context);
    }

    void initHelper(Context context) {
        nestedScrollHelper = new NestedScrollingParentHelper(this);
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollHelper.getNestedScrollAxes();
    }

    /**
     * Returning false in both fling callbacks leaves every fling to the child.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0) {
            //向上滑动
            int screenHeight = getHeight();
            // The first child is the scroll content. While this view is not yet scrolled to the
            // content's bottom, it takes the whole dy.
            View child = getChildAt(0);
            int childHeigth = child.getHeight();
            if (getScrollY() < childHeigth-screenHeight) {
                consumed[1] = dy;
                smoothScrollBy(0, dy);
            }
        } else if (dy < 0) {
            //向下滑动
            int childScrollY = target.getScrollY() + dy;
            // Takes only the overshoot past the child's top. With a child scrollY of 10 and dy of
            // -30, childScrollY is -20, so this view scrolls up 20 and the child keeps -10.
            if (childScrollY < 0) {
                consumed[1] = childScrollY;
                smoothScrollBy(0, childScrollY);
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        // Applies the leftover reported by the child without animation.
        scrollBy(0, dyUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        nestedScrollHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts any nested scroll that includes the vertical axis.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(View target) {
        nestedScrollHelper.onStopNestedScroll(target);
    }
}
