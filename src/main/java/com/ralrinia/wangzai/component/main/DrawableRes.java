/*
 * Gives drawable resource ids second names; every field has the name of its R.drawable entry and
 * holds that id, and the list is sorted by name ignoring case.
 */
package com.ralrinia.wangzai.component.main;

/**
 * Drawable resources, as aliases of the generated R.
 */
public final class DrawableRes {
    public static final int appIconPlaceholder = R.drawable.appIconPlaceholder;
    /**
     * checkOff and checkOn form an off/on pair, as do ic_flash_off/ic_flash_on,
     * ic_select_normal/ic_select_checked and ic_unselected/ic_selected below.
     */
    public static final int checkOff = R.drawable.checkOff;
    public static final int checkOn = R.drawable.checkOn;
    public static final int defaultAppIcon = R.drawable.defaultAppIcon;
    public static final int E = R.drawable.E;
    public static final int ic_back = R.drawable.ic_back;
    public static final int ic_flash_off = R.drawable.ic_flash_off;
    public static final int ic_flash_on = R.drawable.ic_flash_on;
    /**
     * Three scan drawables: one for the bank card and one each for the front and back of the ID
     * card.
     */
    public static final int ic_scan_bankcard = R.drawable.ic_scan_bankcard;
    public static final int ic_scan_idcard_back = R.drawable.ic_scan_idcard_back;
    public static final int ic_scan_idcard_front = R.drawable.ic_scan_idcard_front;
    public static final int ic_select_checked = R.drawable.ic_select_checked;
    public static final int ic_select_normal = R.drawable.ic_select_normal;
    public static final int ic_selected = R.drawable.ic_selected;
    public static final int ic_unselected = R.drawable.ic_unselected;
    /**
     * The seat_ set runs to the end: a _choose and a _sitting drawable for each number from one to
     * eight, a common pair, eight border pieces (top, bottom, left, right and the four corners),
     * two front pieces, a blank and a default. Because of the sorting, the numbered pairs are not
     * in numeric order.
     */
    public static final int seat_blank = R.drawable.seat_blank;
    public static final int seat_bottom = R.drawable.seat_bottom;
    public static final int seat_bottom_left = R.drawable.seat_bottom_left;
    public static final int seat_bottom_right = R.drawable.seat_bottom_right;
    public static final int seat_common_choose = R.drawable.seat_common_choose;
    public static final int seat_common_sitting = R.drawable.seat_common_sitting;
    public static final int seat_default = R.drawable.seat_default;
    public static final int seat_eight_choose = R.drawable.seat_eight_choose;
    public static final int seat_eight_sitting = R.drawable.seat_eight_sitting;
    public static final int seat_five_choose = R.drawable.seat_five_choose;
    public static final int seat_five_sitting = R.drawable.seat_five_sitting;
    public static final int seat_four_choose = R.drawable.seat_four_choose;
    public static final int seat_four_sitting = R.drawable.seat_four_sitting;
    public static final int seat_front_cross = R.drawable.seat_front_cross;
    public static final int seat_front_vertical = R.drawable.seat_front_vertical;
    public static final int seat_left = R.drawable.seat_left;
    public static final int seat_one_choose = R.drawable.seat_one_choose;
    public static final int seat_one_sitting = R.drawable.seat_one_sitting;
    public static final int seat_right = R.drawable.seat_right;
    public static final int seat_seven_choose = R.drawable.seat_seven_choose;
    public static final int seat_seven_sitting = R.drawable.seat_seven_sitting;
    public static final int seat_six_choose = R.drawable.seat_six_choose;
    public static final int seat_six_sitting = R.drawable.seat_six_sitting;
    public static final int seat_three_choose = R.drawable.seat_three_choose;
    public static final int seat_three_sitting = R.drawable.seat_three_sitting;
    public static final int seat_top = R.drawable.seat_top;
    public static final int seat_top_left = R.drawable.seat_top_left;
    public static final int seat_top_right = R.drawable.seat_top_right;
    public static final int seat_two_choose = R.drawable.seat_two_choose;
    public static final int seat_two_sitting = R.drawable.seat_two_sitting;
}
