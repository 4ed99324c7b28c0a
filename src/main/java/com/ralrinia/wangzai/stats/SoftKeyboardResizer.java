package com.ralrinia.wangzai.stats;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * In a full-screen activity the window does not shrink for the soft keyboard; this fits the
 * content into the part of the screen the keyboard leaves visible.
 */
public class SoftKeyboardResizer {
    private final View content;
    private final ViewGroup.LayoutParams params;
    private int lastVisibleHeight;

    public static void assistActivity(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private SoftKeyboardResizer(Activity activity) {
        FrameLayout root = activity.findViewById(android.R.id.content);
        content = root.getChildAt(0);
        params = content.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
    }

    private void resize() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom;
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        int fullHeight = content.getRootView().getHeight();
        // The keyboard is taken to show when it covers more than a quarter of the screen.
        params.height = fullHeight - visibleHeight > fullHeight / 4 ? visibleHeight : fullHeight;
        content.requestLayout();
        lastVisibleHeight = visibleHeight;
    }
}
