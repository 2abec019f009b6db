/*
 * Formats the current time or a millisecond timestamp with a SimpleDateFormat pattern.
 */
package com.dravevel.android.quanyu.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {
    /**
     * The default pattern, with minute precision and a 24-hour clock.
     */
    public static String datePattern = "yyyy-MM-dd HH:mm";

    public static long getNowTimeStamp() {
        return System.currentTimeMillis();
    }

    public static String getNowDateTime(String pattern) {
        return getDateLongToString(getNowTimeStamp(), pattern);
    }

    public static String getDateLongToString(long time, String pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; it
        // uses the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
