/*
 * Each field is copied from R.id and so holds whatever id the generated class assigns. The fields
 * are listed alphabetically, not grouped by the layout that uses them.
 */
package com.ralrinia.wangzai.resources;

import com.ralrinia.wangzai.component.main.R;

/**
 * View ids of the picker and setting-item layouts, as aliases of the generated R.
 */
public final class ViewIds {
    public static final int arrow = R.id.arrow;
    public static final int cancel = R.id.cancel;
    public static final int confirm = R.id.confirm;
    /**
     * dayPicker, monthPicker and yearPicker belong together as the date fields, even though the
     * alphabetical order separates them.
     */
    public static final int dayPicker = R.id.dayPicker;
    public static final int icon = R.id.icon;
    public static final int mask = R.id.mask;
    public static final int monthPicker = R.id.monthPicker;
    public static final int optionContainer = R.id.optionContainer;
    public static final int optionDivider = R.id.optionDivider;
    public static final int optionText = R.id.optionText;
    public static final int subTitle = R.id.subTitle;
    public static final int switchButton = R.id.switchButton;
    public static final int title = R.id.title;
    public static final int titleDivider = R.id.titleDivider;
    public static final int value = R.id.value;
    public static final int valueNotice = R.id.valueNotice;
    public static final int yearPicker = R.id.yearPicker;
}
