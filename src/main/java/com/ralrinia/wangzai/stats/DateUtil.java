package com.ralrinia.wangzai.stats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dates of the booking screens. Times are epoch milliseconds written as strings; a day's bookable
 * hours run from 9:00 to 21:00 (the end is the last millisecond before 21:00).
 */
public class DateUtil {
    public static final int BOOKING_DAYS = 14;
    private static final int OPEN_HOUR = 9;
    private static final int CLOSE_HOUR = 21;
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Today and the next days, each "month:day:openMs:closeMs" (month from 1).
     */
    public static List<String> getBookingSlots() {
        List<String> slots = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < BOOKING_DAYS; i++) {
            slots.add((day.get(Calendar.MONTH) + 1) + ":" + day.get(Calendar.DAY_OF_MONTH) + ":"
                    + getBusinessHoursRange(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return slots;
    }

    /**
     * Labels of the same days: "今天", then the weekday names.
     */
    public static List<String> getUpcomingDatesLabeled() {
        List<String> labels = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < BOOKING_DAYS; i++) {
            labels.add(i == 0 ? "今天" : WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1]);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return labels;
    }

    /**
     * "openMs:closeMs" of the given date (month from 1).
     */
    public static String getBusinessHoursRange(int year, int month, int day) {
        Calendar c = dayStart(year, month, day);
        c.set(Calendar.HOUR_OF_DAY, OPEN_HOUR);
        long open = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, CLOSE_HOUR);
        return open + ":" + (c.getTimeInMillis() - 1);
    }

    /**
     * "startMs:endMs" of the whole given date (month from 1).
     */
    public static String getDayRange(int year, int month, int day) {
        Calendar c = dayStart(year, month, day);
        long start = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return start + ":" + (c.getTimeInMillis() - 1);
    }

    /**
     * Weekday name of a "yyyy-MM-dd" date, or "" if it cannot be read.
     */
    public static String getWeekdayName(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            return WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Epoch ms of hh:mm on the day dayOffset days from today.
     */
    public static String getSlotTimestamp(int dayOffset, String hour, String minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        setTime(c, hour, minute);
        return String.valueOf(c.getTimeInMillis());
    }

    /**
     * Epoch ms of hh:mm on a "yyyy-MM-dd" date (trailing text after the date is ignored).
     */
    public static String getDateTimestamp(String date, String hour, String minute) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            setTime(c, hour, minute);
            return String.valueOf(c.getTimeInMillis());
        } catch (ParseException e) {
            return "";
        }
    }

    private static Calendar dayStart(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    private static void setTime(Calendar c, String hour, String minute) {
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour.trim()));
        c.set(Calendar.MINUTE, Integer.parseInt(minute.trim()));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
