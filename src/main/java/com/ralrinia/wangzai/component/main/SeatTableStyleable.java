/*
 * Gives the attribute arrays and attribute indices of four custom views second names. Each int[]
 * is the attribute set passed to obtainStyledAttributes, and each int after it is an index into
 * the TypedArray that call returns for that array, so an index is valid only with its own array.
 * Assigning an array copies its reference, so each int[] field is the same array object as its
 * R.styleable entry.
 */
package com.ralrinia.wangzai.component.main;

/**
 * The styleables of the custom views (SeatTableView, CircleProgress, IButton, UnderLineEdittext),
 * as aliases of the generated R.
 */
public final class SeatTableStyleable {
    /**
     * IButton_text indexes the ibText attribute.
     */
    public static final int[] IButton = R.styleable.IButton;
    public static final int IButton_enableType = R.styleable.IButton_enableType;
    public static final int IButton_text = R.styleable.IButton_ibText;
    /**
     * The CircleProgress fields drop the view's name: circleProgressAttrs is the array, and
     * bgColorAttr, progressColorAttr and strokeWidthAttr index cpBgColor, cpProgressColor and
     * cpStrokeWidth in it.
     */
    public static final int[] circleProgressAttrs = R.styleable.CircleProgress;
    public static final int bgColorAttr = R.styleable.CircleProgress_cpBgColor;
    public static final int progressColorAttr = R.styleable.CircleProgress_cpProgressColor;
    public static final int strokeWidthAttr = R.styleable.CircleProgress_cpStrokeWidth;
    /**
     * underLineEdittextShowEye and underLineEdittextShowDelete index showEye and showDelete in
     * this array.
     */
    public static final int[] underLineEdittext = R.styleable.UnderLineEdittext;
    public static final int underLineEdittextShowEye = R.styleable.UnderLineEdittext_showEye;
    public static final int underLineEdittextShowDelete = R.styleable.UnderLineEdittext_showDelete;
    /**
     * Most SeatTableView indices keep their attribute names; textColor, bottom, left, right, top
     * and the four corner fields point to the seat-prefixed attributes, such as seatTextColor,
     * seatBottom and seatTopLeft.
     */
    public static final int[] SeatTableView = R.styleable.SeatTableView;
    public static final int SeatTableView_seatColor = R.styleable.SeatTableView_seatColor;
    public static final int SeatTableView_commonSitting = R.styleable.SeatTableView_commonSitting;
    public static final int SeatTableView_textColor = R.styleable.SeatTableView_seatTextColor;
    public static final int SeatTableView_blank = R.styleable.SeatTableView_blank;
    public static final int SeatTableView_commonChoose = R.styleable.SeatTableView_commonChoose;
    public static final int SeatTableView_one = R.styleable.SeatTableView_one;
    public static final int SeatTableView_two = R.styleable.SeatTableView_two;
    public static final int SeatTableView_three = R.styleable.SeatTableView_three;
    public static final int SeatTableView_four = R.styleable.SeatTableView_four;
    public static final int SeatTableView_five = R.styleable.SeatTableView_five;
    public static final int SeatTableView_six = R.styleable.SeatTableView_six;
    public static final int SeatTableView_seven = R.styleable.SeatTableView_seven;
    public static final int SeatTableView_eight = R.styleable.SeatTableView_eight;
    public static final int SeatTableView_seat = R.styleable.SeatTableView_seat;
    public static final int SeatTableView_bottom = R.styleable.SeatTableView_seatBottom;
    public static final int SeatTableView_left = R.styleable.SeatTableView_seatLeft;
    public static final int SeatTableView_right = R.styleable.SeatTableView_seatRight;
    public static final int SeatTableView_top = R.styleable.SeatTableView_seatTop;
    public static final int SeatTableView_bottomLeft = R.styleable.SeatTableView_seatBottomLeft;
    public static final int SeatTableView_bottomRight = R.styleable.SeatTableView_seatBottomRight;
    public static final int SeatTableView_topLeft = R.styleable.SeatTableView_seatTopLeft;
    public static final int SeatTableView_topRight = R.styleable.SeatTableView_seatTopRight;
    public static final int SeatTableView_frontCross = R.styleable.SeatTableView_frontCross;
    public static final int SeatTableView_frontVertical = R.styleable.SeatTableView_frontVertical;
}
