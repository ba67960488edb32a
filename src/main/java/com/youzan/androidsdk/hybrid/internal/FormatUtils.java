/*
 * Turns millisecond intervals and counts into short display strings.
 */
package com.youzan.androidsdk.hybrid.internal;

/**
 * formatter
 */
final class FormatUtils {

    private static final int SECOND = 1000;
    private static final int MINUTE = 60 * SECOND;
    private static final int HOUR = 60 * MINUTE;
    private static final int DAY = 24 * HOUR;

    /**
     * Splits the interval into days, hours, minutes and seconds and drops leftover milliseconds.
     * Only leading zero units are omitted: 90061000 ms gives 1天1小时1分1秒, and 61000 ms gives 1分1秒.
     */
    public static String formatInterval(long interval) {
        long restInterval = interval;
        long day = restInterval / DAY;
        restInterval -= day * DAY;
        long hour = restInterval / HOUR;
        restInterval -= hour * HOUR;
        long minute = restInterval / MINUTE;
        restInterval -= minute * MINUTE;
        long second = restInterval / SECOND;
        String desc;
        if (day == 0) {
            if (hour == 0) {
                if (minute == 0) {
                    desc = String.format("%d秒", second);
                } else {
                    desc = String.format("%d分%d秒", minute, second);
                }
            } else {
                desc = String.format("%d小时%d分%d秒", hour, minute, second);
            }
        } else {
            desc = String.format("%d天%d小时%d分%d秒", day, hour, minute, second);
        }
        return desc;
    }

    /**
     * Any count above 100 shows as 100+. A count of exactly 100, and any negative count, is
     * printed as is.
     */
    public static String formatCount(int count) {
        if (count > 100) {
            return "100+";
        } else {
            return String.valueOf(count);
        }
    }

}
