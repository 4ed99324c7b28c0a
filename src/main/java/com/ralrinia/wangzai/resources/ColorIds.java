package com.ralrinia.wangzai.resources;

import com.ralrinia.wangzai.component.main.R;

/**
 * Colour resources, as aliases of the generated R.
 */
public final class ColorIds {
    public static final int dialogBackground = R.color.dialogBackground;
    public static final int statusBar = R.color.statusBar;
}
