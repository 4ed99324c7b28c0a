/*
 * Builds the filter panel in code on each show(): two option groups made by group(), a row with
 * clear and confirm, and a full-screen container whose background dims the area under the anchor.
 * The boxes in a group act like radio buttons that can also all be off. uncheck() clears the other
 * boxes while a tag on each box silences its listener, so only the user's own change reaches
 * report(). The listener hears each option change, then "clear" or "checked", and dismiss()
 * whenever the window closes.
 */
package com.ralrinia.wangzai.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydevio.security.moblie.view.SizedPopupWindow;
import com.ralrinia.wangzai.component.main.MainStyleIds;
import com.ralrinia.wangzai.frame.lib.common.util.DensityUtils;

/**
 * Filter popup of the meeting-room board, shown under an anchor like FloorSelectPopup: seats
 * ("<=10", ">10") and service level ("A".."D"), one of each at most, then "clear" or "checked"
 * (confirm). Every change is reported through onOptionChanged(value, isChecked).
 */
public class FilterPopup {

    private final Activity activity;
    private final View anchor;
    /**
     * The seat option already applied, e.g. "<=10", whose box starts checked; null or a value that
     * is not an option leaves the group all off.
     */
    private final String seat;
    /**
     * Likewise the applied service level, checked against "A" to "D".
     */
    private final String scope;
    /**
     * Null until the first show(); each show() replaces it with a new window.
     */
    private PopupWindow popup;
    private OnFilterChangeListener listener;

    public FilterPopup(Activity act, View anchor, String seat, String scope) {
        this.activity = act;
        this.anchor = anchor;
        this.seat = seat;
        this.scope = scope;
    }

    public void setListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Each call builds fresh views, so the boxes start again from seat and scope, not from choices
     * made while the panel was open earlier.
     */
    public void show() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int pad = DensityUtils.dpToPx(activity, 12);
        content.setPadding(pad, pad, pad, pad);
        // The clear button needs each group's box array to reset it.
        final CheckBox[] seats = group(content, "会议室容量", new String[]{"<=10", ">10"}, seat);
        final CheckBox[] levels = group(content, "服务等级", new String[]{"A", "B", "C", "D"}, scope);
        LinearLayout buttons = new LinearLayout(activity);
        Button clear = new Button(activity);
        clear.setText("清空");
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null keep unchecks every box, and the tags stop those boxes from reporting, so
                // the listener gets one "clear" instead of one false per box.
                uncheck(seats, null);
                uncheck(levels, null);
                report("clear", true);
            }
        });
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only reports "checked" and does not close the popup; it closes through
                // dismissPopup() or the tap outside.
                report("checked", true);
            }
        });
        // Width 0 with weight 1 splits the row evenly between the two buttons.
        buttons.addView(clear, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);

        LinearLayout container = new LinearLayout(activity);
        container.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Filling the screen both ways lets the container cover everything below the anchor, so a
        // tap there reaches its click listener.
        popup = new SizedPopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popup.setAnimationStyle(MainStyleIds.styleFirst);
        // Dims the screen below the filter; a tap there closes it.
        popup.setBackgroundDrawable(new ColorDrawable(0x30000000));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        // Runs for every dismissal, including dismissPopup() and the tap outside, so the caller
        // always learns that the panel closed.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
        // Offsets of 0 put the panel's top edge right at the anchor's bottom edge.
        popup.showAsDropDown(anchor, 0, 0);
    }

    /** A titled row of options of which at most one is checked; checked is the applied value. */
    private CheckBox[] group(LinearLayout content, String title, String[] values, String checked) {
        TextView label = new TextView(activity);
        label.setText(title);
        content.addView(label);
        LinearLayout row = new LinearLayout(activity);
        // The listeners below read this array, so every box in the group is in it before any user
        // tap.
        final CheckBox[] boxes = new CheckBox[values.length];
        for (int i = 0; i < values.length; i++) {
            final CheckBox box = new CheckBox(activity);
            box.setText(values[i]);
            // Set before the listener is attached, so the starting state sends no report.
            box.setChecked(values[i].equals(checked));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // A non-null tag marks a change made by uncheck(), which must not reach the
                    // listener.
                    if (button.getTag() != null) {
                        return;
                    }
                    // Checking one box clears the rest of its group. Picking ">10" while "<=10" is
                    // on clears "<=10" without a report and reports (">10", true). Unchecking the
                    // current box leaves the group empty and reports (value, false).
                    if (isChecked) {
                        uncheck(boxes, box);
                    }
                    report(box.getText().toString(), isChecked);
                }
            });
            boxes[i] = box;
            row.addView(box);
        }
        content.addView(row);
        return boxes;
    }

    /** Unchecks the boxes other than keep without reporting it. */
    private void uncheck(CheckBox[] boxes, CheckBox keep) {
        for (CheckBox box : boxes) {
            if (box != keep && box.isChecked()) {
                // setChecked calls the change listener before it returns, so the tag must be set
                // around it; clearing the tag afterwards lets later taps report again.
                box.setTag(Boolean.TRUE);
                box.setChecked(false);
                box.setTag(null);
            }
        }
    }

    /**
     * With no listener set, changes are dropped.
     */
    private void report(String value, boolean isChecked) {
        if (listener != null) {
            listener.onOptionChanged(value, isChecked);
        }
    }

    /**
     * value is an option label, "clear" or "checked"; for the last two isChecked is always true.
     */
    public interface OnFilterChangeListener {
        void onOptionChanged(String value, boolean isChecked);

        void dismiss();
    }
}
