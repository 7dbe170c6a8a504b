// Stand-in for XPopup-ext's TimePickerPopup (com.lxj.xpopupext.popup.TimePickerPopup): a bottom
// popup with year / month / day wheels kept inside the given date range, a 取消 and a 确定 button.
// It starts on today (moved into the range); 确定 reports the picked date and closes.
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopupext.listener.TimePickerListener;

import java.util.Calendar;

public class TimePickerPopup extends BottomPopupView {
    private Calendar startDate;
    private Calendar endDate;
    private TimePickerListener timePickerListener;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public TimePickerPopup(Context context) {
        super(context);
    }

    public TimePickerPopup setDateRang(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerPopup setTimePickerListener(TimePickerListener timePickerListener) {
        this.timePickerListener = timePickerListener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.WHITE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        final TextView cancel = headerButton("取消", Color.parseColor("#909090"), density);
        final TextView confirm = headerButton("确定", Color.parseColor("#3D95FB"), density);
        View space = new View(context);
        header.addView(cancel);
        header.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        header.addView(confirm);
        root.addView(header);

        // Only year, month and day wheels are built here, so no hour, minute or second can be
        // picked; XPopupExt's TimePickerPopup also offers modes with those wheels.
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = wheel(context);
        monthPicker = wheel(context);
        dayPicker = wheel(context);
        wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(dayPicker, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        root.addView(wheels);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Calendar initial = Calendar.getInstance();
        if (startDate != null && initial.before(startDate)) initial = (Calendar) startDate.clone();
        if (endDate != null && initial.after(endDate)) initial = (Calendar) endDate.clone();
        int startYear = startDate != null ? startDate.get(Calendar.YEAR) : 1900;
        int endYear = endDate != null ? endDate.get(Calendar.YEAR) : 2100;
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
        yearPicker.setValue(initial.get(Calendar.YEAR));
        updateMonthRange(initial.get(Calendar.MONTH) + 1);
        updateDayRange(initial.get(Calendar.DAY_OF_MONTH));

        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == yearPicker) {
                    updateMonthRange(monthPicker.getValue());
                }
                if (picker != dayPicker) {
                    updateDayRange(dayPicker.getValue());
                }
                if (timePickerListener != null) {
                    timePickerListener.onTimeChanged(selected().getTime());
                }
            }
        };
        yearPicker.setOnValueChangedListener(changed);
        monthPicker.setOnValueChangedListener(changed);
        dayPicker.setOnValueChangedListener(changed);

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePickerListener != null) {
                    timePickerListener.onTimeConfirm(selected().getTime(), v);
                }
                dismiss();
            }
        });
    }

    /** Months allowed in the selected year (1-based), keeping the wanted month where it fits. */
    private void updateMonthRange(int wanted) {
        int year = yearPicker.getValue();
        int min = 1;
        int max = 12;
        if (startDate != null && year == startDate.get(Calendar.YEAR)) min = startDate.get(Calendar.MONTH) + 1;
        if (endDate != null && year == endDate.get(Calendar.YEAR)) max = endDate.get(Calendar.MONTH) + 1;
        setRange(monthPicker, min, max, wanted);
    }

    /** Days allowed in the selected year and month, keeping the wanted day where it fits. */
    private void updateDayRange(int wanted) {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int min = 1;
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (startDate != null && year == startDate.get(Calendar.YEAR) && month == startDate.get(Calendar.MONTH) + 1) {
            min = startDate.get(Calendar.DAY_OF_MONTH);
        }
        if (endDate != null && year == endDate.get(Calendar.YEAR) && month == endDate.get(Calendar.MONTH) + 1) {
            max = Math.min(max, endDate.get(Calendar.DAY_OF_MONTH));
        }
        setRange(dayPicker, min, max, wanted);
    }

    private static void setRange(NumberPicker picker, int min, int max, int wanted) {
        if (max < min) max = min;
        // Lowering the minimum first keeps NumberPicker from clamping against the old range.
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(Math.max(min, Math.min(max, wanted)));
    }

    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        return c;
    }

    private TextView headerButton(String text, int color, float density) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (15 * density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static NumberPicker wheel(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        return picker;
    }
}
