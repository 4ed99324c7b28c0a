package com.ralrinia.wangzai.frame.lib.common.utils;

import android.app.DialogFragment;
import android.app.FragmentManager;

public class DialogHelper {

    /** Shows the dialog fragment in the given manager under tag (may be null). */
    public static void show(DialogFragment dialog, FragmentManager fm, String tag) {
        dialog.show(fm, tag);
    }
}
