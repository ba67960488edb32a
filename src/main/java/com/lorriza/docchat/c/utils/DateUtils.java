/*
 * Formats epoch-millisecond times as Chinese list labels. The two label methods compare a time
 * with the device clock, first by elapsed minutes and hours, then by calendar day and year through
 * isSameDay and isSameYear. Those build Calendars in the default zone. format makes a new
 * SimpleDateFormat on each call, so no formatter is shared between threads.
 */
package com.lorriza.docchat.c.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts for the lists. Every time passed in is in milliseconds since the epoch and is shown in
 * the device's time zone.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    public static String format(long time, String pattern) {
        // Locale.CHINA fixes the digits and any month or day names whatever the device language
        // is; the time zone stays the device's.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Moments and comments: 刚刚 under a minute, N分钟前 under an hour, N小时前 for the rest of
     * the same day, 昨天 HH:mm, then MM-dd HH:mm within the year and yyyy-MM-dd before it.
     * A time ahead of the device clock counts as 刚刚.
     */
    public static String getDocTimeFormatText(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division floors, e.g. 119 seconds gives 1分钟前, and 59 min 59 s gives 59分钟前.
            return diff / MINUTE + "分钟前";
        }
        if (isSameDay(time, now)) {
            // Reached only when at least an hour has passed on the same calendar day, so the
            // number is 1 to 23, e.g. 2 h 50 min gives 2小时前.
            return diff / HOUR + "小时前";
        }
        // The date 24 hours back counts as yesterday. For example, at 01:00 a time of 23:30 the
        // day before (90 minutes ago) is not the same day, so it reads 昨天 23:30.
        if (isSameDay(time, now - 24 * HOUR)) {
            return "昨天 " + format(time, "HH:mm");
        }
        if (isSameYear(time, now)) {
            return format(time, "MM-dd HH:mm");
        }
        return format(time, "yyyy-MM-dd");
    }

    /**
     * Message records: HH:mm today, 昨天 HH:mm, MM-dd HH:mm within the year, yyyy-MM-dd HH:mm before.
     */
    public static String getMessageRecordFormatText(long time) {
        long now = System.currentTimeMillis();
        // Unlike getDocTimeFormatText, there is no relative text: any time on today's date, even
        // one ahead of the clock, shows as HH:mm.
        if (isSameDay(time, now)) {
            return format(time, "HH:mm");
        }
        if (isSameDay(time, now - 24 * HOUR)) {
            return "昨天 " + format(time, "HH:mm");
        }
        if (isSameYear(time, now)) {
            return format(time, "MM-dd HH:mm");
        }
        return format(time, "yyyy-MM-dd HH:mm");
    }

    private static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        // Both year and day-of-year must match; day-of-year alone would make the same date in
        // different years equal.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isSameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }
}
