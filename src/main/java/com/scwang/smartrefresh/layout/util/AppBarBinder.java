/*
 * Connects a refresh layout to the collapse state of any AppBarLayout that is a direct child of a
 * CoordinatorLayout. When the given view is a CoordinatorLayout, nested scrolling on the kernel's
 * refresh layout is turned off, and each AppBarLayout child gets an offset listener that tells the
 * CoordinatorLayoutListener whether the bar is fully expanded and whether it is fully collapsed.
 */
package com.scwang.smartrefresh.layout.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;

public  class AppBarBinder {
    public static void attachToAppBar(View view, final RefreshKernel kernel, final CoordinatorLayoutListener listener) {
        try {
            if (view instanceof CoordinatorLayout) {
                kernel.getRefreshLayout().setEnableNestedScroll(false);
                ViewGroup parent = (ViewGroup) view;
                for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                    View child = parent.getChildAt(i);
                    // Example with a total scroll range of 200: offset 0 reports expanded; offset
                    // -200 gives 200 + -200 = 0, which reports collapsed; offset -50 reports
                    // neither.
                    if (child instanceof AppBarLayout) {
                        ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // 通知是否完全展开、是否完全折叠
                                listener.onCoordinatorUpdate(verticalOffset >= 0, appBarLayout.getTotalScrollRange() +  verticalOffset <= 0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }
}
