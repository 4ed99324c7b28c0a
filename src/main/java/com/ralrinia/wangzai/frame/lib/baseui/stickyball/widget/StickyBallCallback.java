/*
 * Receives parameter updates and integer state changes, and maps a target view to another view.
 */
package com.ralrinia.wangzai.frame.lib.baseui.stickyball.widget;

import android.view.View;

public interface StickyBallCallback {
    void onParamsChange(StickyBallParams stickyBallParams);

    void onStateChange(int state);

    View transformView(View targetView);
}
