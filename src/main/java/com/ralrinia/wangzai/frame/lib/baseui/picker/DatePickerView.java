/*
 * Shows three looping pickers for year, month and day, and keeps the day list sized to the chosen
 * year and month. Each picker's loop listener stores its index in a field. The year and month
 * listeners rebuild the day list and, after 500 ms, read the day picker's selection. Every change
 * reports the date through OnDatePickedListener as a calendar year, a 1-based month and a 1-based
 * day. The constructor preselects the current date, and no listener is set while it runs.
 */
package com.ralrinia.wangzai.frame.lib.baseui.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrinia.wangzai.resources.ColorIds;
import com.ralrinia.wangzai.resources.LayoutIds;
import com.ralrinia.wangzai.resources.ViewIds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerView extends FrameLayout {
    LoopPickerView yearPicker;
    LoopPickerView monthPicker;
    LoopPickerView dayPicker;

    /**
     * yearOffset indexes the year list, in which index i holds year 2100 - i. monthIndex uses
     * Calendar.MONTH numbering, where 0 is January. dayIndex is the day of the month minus one.
     */
    private int yearOffset;
    private int monthIndex;
    private int dayIndex;

    public DatePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ArrayList<String> getMonthList() {
        ArrayList<String> rst = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            rst.add((i + 1) + getContext().getString(ColorIds.colorIdB));
        }
        return rst;
    }

    private ArrayList<String> getYearList() {
        ArrayList<String> rst = new ArrayList<>();
        // Builds 200 entries, from 2100 at index 0 down to 1901 at index 199, which makes year =
        // 2100 - index.
        for (int i = 2100; i > 1900; i--) {
            rst.add(i + getContext().getString(ColorIds.colorIdC));
        }

        return rst;
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated without a root, so the layout is attached below with explicit MATCH_PARENT
        // parameters.
        View inView = LayoutInflater.from(getContext()).inflate(LayoutIds.datePickerLayout, null);
        yearPicker = inView.findViewById(ViewIds.yearPicker);
        yearPicker.setCanLoop(true);
        yearPicker.setLoopListener(new LoopPickerView.OnLoopListener() {
            @Override
            public void onLoop(int item) {
                yearOffset = item;
                updateDayList();
                // The day is read from the day picker after the delay instead of being taken from
                // the stored dayIndex.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dayIndex = dayPicker.getSelectedItem();
                        if (pickedListener != null) {
                            pickedListener.onDatePicked(2100 - yearOffset, monthIndex + 1, dayIndex + 1);
                        }
                    }
                }, 500);
            }
        });
        yearPicker.setDataList(getYearList());

        monthPicker = inView.findViewById(ViewIds.monthPicker);
        monthPicker.setCanLoop(true);
        monthPicker.setLoopListener(new LoopPickerView.OnLoopListener() {
            @Override
            public void onLoop(int item) {
                monthIndex = item;
                updateDayList();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dayIndex = dayPicker.getSelectedItem();
                        if (pickedListener != null) {
                            pickedListener.onDatePicked(2100 - yearOffset, monthIndex + 1, dayIndex + 1);
                        }
                    }
                }, 500);
            }
        });
        monthPicker.setDataList(getMonthList());

        dayPicker = inView.findViewById(ViewIds.dayPicker);
        dayPicker.setCanLoop(true);
        dayPicker.setLoopListener(new LoopPickerView.OnLoopListener() {
            @Override
            public void onLoop(int item) {
                dayIndex = item;
                if (pickedListener != null) {
                    pickedListener.onDatePicked(2100 - yearOffset, monthIndex + 1, dayIndex + 1);
                }
            }
        });
        dayPicker.setDataList(getMonthList());

        addView(inView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Each index is derived from today's date using the list layouts above, and updateDayList
        // then places the day picker at today's day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        yearOffset = 2100 - calendar.get(Calendar.YEAR);
        monthIndex = calendar.get(Calendar.MONTH);
        dayIndex = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        yearPicker.setInitPosition(yearOffset);
        monthPicker.setInitPosition(monthIndex);
        updateDayList();
    }

    private void updateDayList() {
        Calendar calendar = Calendar.getInstance();
        List<String> rst = new ArrayList<>();
        // start from the 1st so that setting a shorter month does not roll over into the next one
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Setting the day to 1 before the month keeps a day like 31 from rolling the calendar into
        // the next month.
        calendar.set(Calendar.YEAR, 2100 - yearOffset);
        calendar.set(Calendar.MONTH, monthIndex);
        // Gives the days in the chosen month. For example, month index 1 with offset 0, the year
        // 2100, gives 28.
        int count = calendar.getActualMaximum(Calendar.DATE);
        for (int i = 0; i < count; i++) {
            rst.add((i + 1) + getContext().getString(ColorIds.colorIdA));
        }
        dayPicker.setDataList(rst);
        // Tries to keep the previously chosen day index after the list is rebuilt.
        dayPicker.setInitPosition(dayIndex);
    }

    /**
     * Stays null until set, and every callback checks for null before notifying.
     */
    private OnDatePickedListener pickedListener;

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.pickedListener = listener;
    }

    public interface OnDatePickedListener {
        void onDatePicked(int year, int month, int day);
    }
}
