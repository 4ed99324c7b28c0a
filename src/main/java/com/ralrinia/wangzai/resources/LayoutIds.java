/*
 * Holds the layout ids of the date and list picker dialogs and of three setting-row kinds (arrow,
 * normal, switch). Each id is copied from R.layout, so it changes whenever R is regenerated.
 */
package com.ralrinia.wangzai.resources;

import com.ralrinia.wangzai.component.main.R;

/**
 * Layout resources, as aliases of the generated R.
 */
public final class LayoutIds {
    public static final int datePickerDialog = R.layout.datePickerDialog;
    public static final int datePickerLayout = R.layout.datePickerLayout;
    public static final int listPickerDialog = R.layout.listPickerDialog;
    public static final int listPickerItem = R.layout.listPickerItem;
    public static final int settingArrowItem = R.layout.settingArrowItem;
    public static final int settingNormalItem = R.layout.settingNormalItem;
    public static final int settingSwitchItem = R.layout.settingSwitchItem;
}
