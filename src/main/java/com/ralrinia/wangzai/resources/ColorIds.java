package com.ralrinia.wangzai.resources;

import com.ralrinia.wangzai.component.main.R;

/**
 * Colour resources, as aliases of the generated R.
 */
public final class ColorIds {
    public static final int dialogBackground = R.color.dialogBackground;
    public static final int statusBar = R.color.statusBar;

    /*
     * Compile-time int constants are inlined into every class that reads them, so a changed value
     * takes effect only after those classes are rebuilt.
     */
    public static final int colorIdA = 2131689585;
    public static final int colorIdB = 2131689586;
    public static final int colorIdC = 2131689587;
    public static final int colorIdD = 2131689726;

    // The date picker dialog's unit names: aliases of the generated R.
    public static final int yearUnit = R.string.yearUnit;
    public static final int monthUnit = R.string.monthUnit;
    public static final int dayUnit = R.string.dayUnit;
}
