/*
 * Date arithmetic on yyyy-MM-dd strings. Each call parses the string into a Calendar in the
 * default time zone, shifts it by a number of days if needed, and formats it back; the weekday
 * label is looked up from DAY_OF_WEEK.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具，日期字符串格式均为 yyyy-MM-dd
 */
public class TimeUtils {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static SimpleDateFormat dayFormat() {
        // SimpleDateFormat is lenient by default, so 2024-02-30 parses as 2024-03-01.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    private static Calendar toCalendar(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(dayFormat().parse(date));
        } catch (ParseException e) {
            // Unparseable input becomes an unchecked IllegalArgumentException, so every public
            // method except getToDay throws on bad text.
            throw new IllegalArgumentException("not yyyy-MM-dd: " + date, e);
        }
        return c;
    }

    private static Calendar plus(String date, int days) {
        Calendar c = toCalendar(date);
        // Adding to DAY_OF_MONTH rolls over months and years; for example, 2024-12-30 plus 3 gives
        // 2025-01-02.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /**
     * 今天
     */
    public static String getToDay() {
        return dayFormat().format(Calendar.getInstance().getTime());
    }

    /**
     * date 之前 days 天的日期
     */
    public static String getDateBefore(String date, int days) {
        return dayFormat().format(plus(date, -days).getTime());
    }

    /**
     * date 之后 days 天的日期
     */
    public static String getDateAfter(String date, int days) {
        return dayFormat().format(plus(date, days).getTime());
    }

    /**
     * 星期几，如 “周一”
     */
    public static String getWeekDay(String date) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes WEEK; a
        // Monday gives 2, which maps to the Monday label.
        return WEEK[toCalendar(date).get(Calendar.DAY_OF_WEEK) - 1];
    }
}
