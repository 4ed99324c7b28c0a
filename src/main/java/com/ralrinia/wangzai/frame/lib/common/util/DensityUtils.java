package com.ralrinia.wangzai.frame.lib.common.util;

import android.content.Context;

public class DensityUtils {

    /** dp to px, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
