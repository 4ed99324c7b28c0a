package com.ralrinia.wangzai.frame.lib.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The on/off switch of a setting row (SettingSwitchItemView).
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
