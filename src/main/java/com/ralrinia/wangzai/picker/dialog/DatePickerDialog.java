/*
 * Shows a bottom dialog with three looping wheels for year, month and day and reports the chosen
 * date through OnDateSelectedListener. Wheel positions are stored as indexes. The year wheel
 * counts down from maxYear, so the year is maxYear - yearIndex, while the month and day indexes
 * are zero-based. Changing the year or month rebuilds the day list for that month's length. When a
 * custom title is set, confirming first checks the date against DateUtil values, then dismisses
 * and calls the listener.
 */
package com.ralrinia.wangzai.picker.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrinia.wangzai.resources.ColorIds;
import com.ralrinia.wangzai.resources.LayoutIds;
import com.ralrinia.wangzai.resources.ViewIds;
import com.ralrinia.wangzai.stats.DateUtil;
import com.ralrinia.wangzai.frame.lib.baseui.picker.LoopPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerDialog extends DialogFragment {
    LoopPickerView yearPicker;
    LoopPickerView monthPicker;
    LoopPickerView dayPicker;
    private OnDateSelectedListener listener;
    /**
     * buildYearList emits maxYear down to minYear + 1, so the defaults give 200 entries, from 2100
     * down to 1901.
     */
    private int minYear = 1900, maxYear = 2100;
    /**
     * Zero-based wheel positions, shared by the wheel listeners, updateDayList and the confirm
     * handler.
     */
    private int yearIndex, monthIndex, dayIndex;
    String title;
    TextView titleView;

    /**
     * Descending order is what makes yearIndex 0 mean maxYear; each entry is the number followed
     * by the ColorIds.yearUnit string.
     */
    private ArrayList<String> buildYearList() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = maxYear; i > minYear; i--) {
            list.add(i + getActivity().getResources().getString(ColorIds.yearUnit));
        }
        return list;
    }

    private ArrayList<String> buildMonthList() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            list.add((i + 1) + getActivity().getResources().getString(ColorIds.monthUnit));
        }
        return list;
    }

    /**
     * Rebuilds the day wheel for the selected year and month and clamps dayIndex to fit. For
     * example, day index 30 (the 31st) moved to a non-leap February gives 28 days, so dayIndex
     * becomes 27.
     */
    private void updateDayList() {
        Calendar calendar = Calendar.getInstance();
        List<String> dayList = new ArrayList<>();
        // Start from the 1st so a shorter month is not rolled over into the next one
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, maxYear - yearIndex);
        // Calendar months are zero-based, so monthIndex is used directly.
        calendar.set(Calendar.MONTH, monthIndex);
        int daysInMonth = calendar.getActualMaximum(
                Calendar.DAY_OF_MONTH);
        for (int i = 0; i < daysInMonth; i++) {
            dayList.add((i + 1) + getActivity().getResources().getString(ColorIds.dayUnit));
        }
        dayPicker.setDataList(dayList);
        dayIndex = Math.min(dayIndex, daysInMonth - 1);
        dayPicker.setInitPosition(dayIndex);
    }

    /**
     * Receives the full year plus a one-based month and day, so March arrives as 3.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.listener = onDateSelectedListener;
    }

    /**
     * Takes effect only if called before onCreateView. A non-empty title other than the default
     * text also turns on the booking-range check at confirm.
     */
    public void setDialogTitle(String title) {
        this.title = title;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.datePickerDialog, container, false);
        titleView = (TextView) view.findViewById(ViewIds.title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        yearPicker = (LoopPickerView) view.findViewById(ViewIds.yearPicker);
        yearPicker.setCanLoop(true);
        yearPicker.setLoopListener(new LoopPickerView.LoopListener() {
            @Override
            public void onItemSelected(int i) {
                yearIndex = i;
                // The day list is rebuilt at once, and the delayed read re-syncs dayIndex with
                // whatever the day wheel shows 500 ms later.
                updateDayList();
                titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dayIndex = dayPicker.getSelectedItem();
                    }
                }, 500);
            }

        });
        yearPicker.setDataList(buildYearList());

        monthPicker = (LoopPickerView) view.findViewById(ViewIds.monthPicker);
        monthPicker.setCanLoop(true);
        monthPicker.setLoopListener(new LoopPickerView.LoopListener() {
            @Override
            public void onItemSelected(int i) {
                monthIndex = i;
                updateDayList();
                titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dayIndex = dayPicker.getSelectedItem();
                    }
                }, 500);
            }
        });
        monthPicker.setDataList(buildMonthList());

        dayPicker = (LoopPickerView) view.findViewById(ViewIds.dayPicker);
        dayPicker.setCanLoop(true);
        dayPicker.setLoopListener(new LoopPickerView.LoopListener() {
            @Override
            public void onItemSelected(int i) {
                dayIndex = i;
            }
        });

        // Starts the wheels on today's date, so with maxYear 2100 and current year Y, yearIndex is
        // 2100 - Y.
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        yearIndex = maxYear - today.get(Calendar.YEAR);
        monthIndex = today.get(Calendar.MONTH);
        dayIndex = today.get(Calendar.DAY_OF_MONTH) - 1;
        yearPicker.setInitPosition(yearIndex);
        monthPicker.setInitPosition(monthIndex);
        // Builds the day wheel for today's month and positions it on today's dayIndex.
        updateDayList();
        view.findViewById(ViewIds.cancel).setOnClickListener(v -> DatePickerDialog.this.dismiss());
        view.findViewById(ViewIds.confirm).setOnClickListener(v -> {
            // With a custom title, only dates within the next two weeks are accepted
            if (!TextUtils.isEmpty(title) && !title.equals("选择时间")) {
                // Both sides are millisecond values parsed with Long.decode from colon-separated
                // DateUtil strings. start is the third field of the first booking slot, and end is
                // the first field of the chosen day's business-hours range.
                long start = Long.decode(DateUtil.getBookingSlots().get(0).split(":")[2]);
                String[] parts = DateUtil.getBusinessHoursRange(maxYear - yearIndex, monthIndex + 1, dayIndex + 1).split(":");
                long end = Long.decode(parts[0]);
                // Rejects a day BOOKING_DAYS days or more after start, or one before start. The
                // toast is followed by a return, so the dialog stays open for another pick.
                if (end - start >= DateUtil.BOOKING_DAYS * 24 * 3600 * 1000 || end < start) {
                    org.jetbrains.anko.ToastsKt.toast(getActivity(), "只能选择未来2周时间，如有特殊情况请联系李明");
                    return;
                }
            }
            // Dismisses first, then passes the year and the one-based month and day to the
            // listener if one is set.
            DatePickerDialog.this.dismiss();
            if (listener != null) {
                listener.onDateSelected(maxYear - yearIndex, monthIndex + 1, dayIndex + 1);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorIds.dialogBackground)));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values, so the dialog spans the full
        // width at the bottom and takes its content's height.
        params.width = -1;
        params.height = -2;
        window.setAttributes(params);
    }
}
