// Stand-in for the author's com.xw base library: a small replacement written from the app's callers.
package com.xw.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the com.xw base library's DateUtil: date text in the given patterns.
 */
public class DateUtil {
    public static final String FORMAT_YMD = "yyyy-MM-dd";
    public static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** Now, in the pattern. */
    public static String getCurDateStr(String pattern) {
        return format(pattern).format(new Date());
    }

    /**
     * The date the given number of days after baseDate (before it when negative), in the pattern.
     * A null baseDate means today; text that doesn't parse gives "".
     */
    public static String getSpaceDate(String baseDate, int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        if (baseDate != null) {
            try {
                calendar.setTime(format(pattern).parse(baseDate));
            } catch (ParseException e) {
                return "";
            }
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(pattern).format(calendar.getTime());
    }

    /** yyyy-MM-dd text of a year, a month (1 to 12) and a day. */
    public static String getFormatYmd(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /** True when date1 is not after date2 (both in the pattern); false when either doesn't parse. */
    public static boolean compareDate(String date1, String date2, String pattern) {
        try {
            SimpleDateFormat format = format(pattern);
            return !format.parse(date1).after(format.parse(date2));
        } catch (ParseException e) {
            return false;
        }
    }

    public static String date2Str(Date date, String pattern) {
        return format(pattern).format(date);
    }

    /** Milliseconds since 1970 of the text in the pattern; 0 when it doesn't parse. */
    public static long str2Long(String date, String pattern) {
        try {
            return format(pattern).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * A time as text in the pattern. The time is given either as milliseconds since 1970 or as
     * yyyy-MM-dd HH:mm:ss text; other text is returned as it is.
     */
    public static String getMillon(String time, String pattern) {
        if (time != null && time.matches("\\d+")) {
            return format(pattern).format(new Date(Long.parseLong(time)));
        }
        try {
            return format(pattern).format(format(FORMAT_YMDHMS).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /** The year of the date; null means now. */
    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    /** The month (1 to 12) of the date; null means now. */
    public static int getMonth(Date date) {
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    /** The day of the month of the date; null means now. */
    public static int getDay(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }
}
