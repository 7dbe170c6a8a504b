/*
 * Reformats server time strings for display. change trims the input, tries the one server pattern
 * whose length matches, parses it strictly, and formats the date with the time part only when the
 * source pattern had a time. Null gives "", and unparseable text comes back unchanged.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间（yyyy-MM-dd HH:mm:ss / yyyy-MM-dd HH:mm / yyyy-MM-dd）转成显示格式；解析不了的原样返回
 */
public class SystemUtils {

    /**
     * The pattern lengths are 19, 16 and 10, so the length check lets at most one pattern be
     * tried.
     */
    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 例：2024-05-01 10:00:00 → 2024年05月01日 10:00；2024-05-01 → 2024年05月01日
     */
    public static String changeTimeFormat(String time) {
        return change(time, "yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日");
    }

    /**
     * 例：2024-05-01 10:00:00 → 2024.05.01 10:00；2024-05-01 → 2024.05.01
     */
    public static String changeDayAndTimeFormat(String time) {
        return change(time, "yyyy.MM.dd HH:mm", "yyyy.MM.dd");
    }

    private static String change(String time, String withTime, String dayOnly) {
        if (time == null) {
            return "";
        }
        String value = time.trim();
        for (String pattern : SERVER_PATTERNS) {
            if (value.length() != pattern.length()) {
                continue;
            }
            SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.CHINA);
            parser.setLenient(false);
            try {
                Date date = parser.parse(value);
                // Both patterns with a time contain HH, and both output patterns stop at minutes,
                // so seconds are dropped.
                String out = pattern.contains("HH") ? withTime : dayOnly;
                return new SimpleDateFormat(out, Locale.CHINA).format(date);
            } catch (ParseException ignored) {
                // 换下一个格式
            }
        }
        // This returns the original untrimmed value, so any spaces around unparseable text are
        // kept.
        return time;
    }
}
