/*
 * SimpleDateFormat subclass for a last-updated label. format compares the date with now in the
 * default calendar, picks a pattern for today, yesterday, an earlier day this year or another
 * year, and then puts the result into the %s of the given format string.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新头的 “上次更新” 时间：今天 / 昨天 / 今年 / 更早 用不同格式，再套进 format（如 "更新于 %s"）
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    private final String mFormat;

    public DynamicTimeFormat(String format) {
        // The base pattern applies only to methods not overridden here, such as parse.
        super("yyyy-MM-dd HH:mm", Locale.CHINA);
        this.mFormat = format;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else {
            // This is the day-of-year difference within one year; for example, now on day 120 and
            // the date on day 119 give 1, which selects the yesterday pattern.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                pattern = "今天 HH:mm";
            } else if (days == 1) {
                pattern = "昨天 HH:mm";
            } else {
                pattern = "MM-dd HH:mm";
            }
        }
        String time = new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        // mFormat must contain one %s. The formatted time fills it, the result is appended to the
        // caller's buffer, and pos is ignored.
        return toAppendTo.append(String.format(mFormat, time));
    }
}
