/*
 * Gives colour and drawable resource ids second names; each field holds the id of the R entry it
 * is set from.
 */
package com.ralrinia.wangzai.component.main;

/**
 * Colour and drawable resources, as aliases of the generated R.
 */
public final class ColorIds {
    public static final int bg_status_finished = R.drawable.bg_status_finished;
    public static final int bg_status_ongoing = R.drawable.bg_status_ongoing;
    public static final int bg_status_pending = R.drawable.bg_status_pending;
    /**
     * Some names differ from their resources: checkedIcon and uncheckedIcon are tab_line_selected
     * and tab_line_normal, and divider is divider_line.
     */
    public static final int checkedIcon = R.drawable.tab_line_selected;
    public static final int d = R.color.d;
    public static final int defaultAvatar = R.drawable.defaultAvatar;
    public static final int deleteIcon = R.drawable.deleteIcon;
    /**
     * The same id as ColorRes.dialogBackground.
     */
    public static final int dialogBackground = R.color.dialogBackground;
    public static final int divider = R.drawable.divider_line;
    public static final int e = R.color.e;
    public static final int eyeInvisibleIcon = R.drawable.eyeInvisibleIcon;
    public static final int eyeVisibleIcon = R.drawable.eyeVisibleIcon;
    public static final int f = R.color.f;
    public static final int g = R.color.g;
    public static final int h = R.color.h;
    public static final int loadingGif = R.drawable.loadingGif;
    public static final int tileSelectedBackground = R.drawable.tileSelectedBackground;
    /**
     * A drawable resource, not a colour.
     */
    public static final int titleBarColor = R.drawable.titleBarColor;
    public static final int uncheckedIcon = R.drawable.tab_line_normal;
}
