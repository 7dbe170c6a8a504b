/*
 * Shows a date picker popup and writes the confirmed date into the given TextView in DateUtil's
 * year-month-day format. The lower bound is fixed in 1920, and the upper bound is built from
 * DateUtil's current year, month and day.
 */
package com.evlanex.YinTongJinRong.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopupext.listener.TimePickerListener;
import com.lxj.xpopupext.popup.TimePickerPopup;
import com.xw.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class ChooseDateUtil {
    public static void chooseDate(Context context, TextView textView) {
        Calendar startCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 here is February and the earliest selectable
        // date is 1 February 1920.
        startCalendar.set(1920, 1, 1);

        Calendar endCalendar = Calendar.getInstance();
        // DateUtil is called with a null argument for each field, and Calendar.set reads the month
        // value it returns as zero-based.
        endCalendar.set(DateUtil.getYear(null), DateUtil.getMonth(null), DateUtil.getDay(null));
        TimePickerPopup timePickerPopup = new TimePickerPopup(context)
                .setDateRang(startCalendar, endCalendar)
                .setTimePickerListener(new TimePickerListener() {
                    @Override
                    public void onTimeConfirm(Date date, View view) {
                        // Only the confirm callback writes to the view; scrolling through dates in
                        // onTimeChanged leaves the text as it was.
                        textView.setText(DateUtil.date2Str(date, DateUtil.FORMAT_YMD));
                    }

                    @Override
                    public void onTimeChanged(Date date) {
                    }
                });
        new XPopup.Builder(context)
                .asCustom(timePickerPopup)
                .show();
    }
}
