package com.cydevio.security.moblie.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow created with its content view and size, used by the select popups.
 */
public class SizedPopupWindow extends PopupWindow {

    public SizedPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
