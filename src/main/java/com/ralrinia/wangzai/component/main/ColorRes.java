/*
 * Gives colour resource ids second names; each field is set from the R.color entry of the same
 * name, except the three noted below.
 */
package com.ralrinia.wangzai.component.main;

/**
 * Colour resources, as aliases of the generated R.
 */
public final class ColorRes {
    public static final int bgColor = R.color.bgColor;
    public static final int buttonDisabled = R.color.buttonDisabled;
    public static final int buttonEnabled = R.color.buttonEnabled;
    public static final int buttonShadowDisabled = R.color.buttonShadowDisabled;
    public static final int buttonShadowEnabled = R.color.buttonShadowEnabled;
    public static final int buttonStroke = R.color.buttonStroke;
    public static final int buttonText = R.color.buttonText;
    /**
     * The same id as ColorIds.dialogBackground.
     */
    public static final int dialogBackground = R.color.dialogBackground;
    public static final int highlight = R.color.highlight;
    public static final int progressColor = R.color.progressColor;
    public static final int s = R.color.s;
    /**
     * Set from the resource named statusBar.
     */
    public static final int statusBarColor = R.color.statusBar;
    public static final int tileBackground = R.color.tileBackground;
    /**
     * Both tip colours come from gesture_tip_error and gesture_tip_normal, so a rename of those
     * resources must be carried over here.
     */
    public static final int tip_error_color = R.color.gesture_tip_error;
    public static final int tip_normal_color = R.color.gesture_tip_normal;
    public static final int underlineFocusedColor = R.color.underlineFocusedColor;
    public static final int underlineNormalColor = R.color.underlineNormalColor;
}
