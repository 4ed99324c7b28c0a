/*
 * Gives dimension resource ids second names; every field has the name of its R.dimen entry, so
 * renaming a dimen resource means renaming the field and its uses too.
 */
package com.ralrinia.wangzai.component.main;

/**
 * Dimension resources, as aliases of the generated R.
 */
public final class DimenRes {
    /**
     * These are resource ids, not sizes; a size needs a lookup such as
     * Resources.getDimensionPixelSize.
     */
    public static final int buttonCornerRadius = R.dimen.buttonCornerRadius;
    public static final int buttonHeight = R.dimen.buttonHeight;
    public static final int buttonHorizontalMargin = R.dimen.buttonHorizontalMargin;
    public static final int buttonShadowSize = R.dimen.buttonShadowSize;
    public static final int buttonStrokeWidth = R.dimen.buttonStrokeWidth;
    public static final int buttonTextSize = R.dimen.buttonTextSize;
    public static final int defaultStrokeWidth = R.dimen.defaultStrokeWidth;
    public static final int dotDiameter = R.dimen.dotDiameter;
    public static final int editTextHeight = R.dimen.editTextHeight;
    public static final int editTextSize = R.dimen.editTextSize;
    public static final int eyeIconSpacing = R.dimen.eyeIconSpacing;
    public static final int minSize = R.dimen.minSize;
    public static final int padding = R.dimen.padding;
    public static final int underlineStrokeWidth = R.dimen.underlineStrokeWidth;
}
