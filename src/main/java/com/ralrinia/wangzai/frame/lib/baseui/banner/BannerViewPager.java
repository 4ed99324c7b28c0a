/*
 * Turns pages automatically with a main-looper Handler that posts a Runnable to advance one page
 * after loopInterval milliseconds. The loop keeps itself going: each page selection, including the
 * one the Runnable causes, cancels and reposts the timer. A drag stops the timer and returning to
 * idle restarts it. Attaching to a window starts it and detaching cancels it. setAdapter must run
 * before looping can start, because pageCount stays 0 until then.
 */
package com.ralrinia.wangzai.frame.lib.baseui.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * banner的pager，自动轮播，继承{@link ViewPager}
 */

public class BannerViewPager extends ViewPager {

    /**
     * Delay in milliseconds between automatic page turns. pageCount is read from the adapter once
     * in setAdapter.
     */
    private int loopInterval = 5000;
    private int pageCount = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean loopEnabled = true;

    /**
     * 定时轮播的定时任务，每次往后滚一页
     */
    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            scrollToNext();
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 滚动到下一个
     */
    private void scrollToNext() {
        // The index wraps back to 0 after the last page.
        int next = getCurrentItem() + 1;
        // With pageCount 3 and current item 2, next is 3, so the pager jumps back to item 0.
        setCurrentItem(next >= pageCount ? 0 : next);
    }

    /**
     * 自动滚动轮播
     */
    private void startAutoLoop() {
        if (!loopEnabled){
            return;
        }
        // A single page or an empty adapter never loops. Removing the callback first keeps at most
        // one pending post, so repeated starts only restart the delay.
        if (pageCount > 1) {
            handler.removeCallbacks(loopRunnable);
            handler.postDelayed(loopRunnable, loopInterval);
        }
    }

    /**
     * 停止自动滚动轮播
     */
    private void stopAutoLoop() {
        // When looping is disabled, both start and stop return at once without touching the
        // handler.
        if (!loopEnabled){
            return;
        }
        handler.removeCallbacks(loopRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending post so that no page change runs while the view is off screen.
        stopAutoLoop();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // The count is read only here, so later changes to the adapter's item count do not change
        // the wrap point.
        pageCount = adapter.getCount();
        setCurrentItem(0,false);
        startAutoLoop();
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reposting on every selection is what makes the loop repeat, because scrollToNext
                // itself triggers this callback.
                startAutoLoop();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager's dragging state and 0 its idle state, so the timer is
                // paused while the user drags and restarted once the pager settles.
                if (state == 1) {
                    stopAutoLoop();
                } else if (state == 0) {
                    startAutoLoop();
                }
            }
        });
    }

    /**
     * 控制自动轮播是否可用
     * @param enable true可用
     */
    public void setLoopEnable(boolean enable){
        this.loopEnabled = enable;
    }

    /**
     * 设置轮播间隔，默认5s，只接受大于1000毫秒的值
     */
    public void setLoopInterval(int interval){
        // Values of 1000 or less are ignored and the previous interval is kept.
        if (interval > 1000){
            this.loopInterval = interval;
        }
    }
}
