/*
 * Shows a row of date strings, each as its second and third dash-separated parts above a weekday
 * from TimeUtils. One row is highlighted in red with white text, and selectPosition, set through
 * setSelectPosition, decides which one.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.mvp.view.widget.TimeUtils;

import java.util.List;

public class DateAdapterNew extends BaseQuickAdapter<String,BaseViewHolder> {

    private Activity activity;

    public DateAdapterNew(Activity activity,List<String> Data) {
        super(R.layout.date_item,Data);
        this.activity = activity;
    }

    /**
     * Layout position of the highlighted row; it starts at 0, so the first date is selected.
     */
    private int selectPosition = 0;

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        LinearLayout ll = helper.getView(R.id.ll);
        TextView timer = helper.getView(R.id.timer);
        TextView week = helper.getView(R.id.week);
        // Expects at least three dash-separated parts, so "Y-M-D" shows "M-D". A string with fewer
        // parts throws ArrayIndexOutOfBoundsException.
        String[] TIMER = item.split("-");
        timer.setText(TIMER[1] + "-" + TIMER[2]);
        // The full, unsplit string is what gets passed to TimeUtils for the weekday.
        week.setText(TimeUtils.getWeekDay(item));
        if (selectPosition == helper.getLayoutPosition()) {
            ll.setBackgroundColor(Color.RED);
            timer.setTextColor(Color.WHITE);
            week.setTextColor(Color.WHITE);
        } else {
            // Non-selected rows reset every color because a recycled row may still carry the red
            // highlight.
            ll.setBackgroundColor(activity.getResources().getColor(R.color.white));
            timer.setTextColor(activity.getResources().getColor(R.color.patient_color));
            week.setTextColor(activity.getResources().getColor(R.color.patient_color));
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Redraws all rows so the previous highlight is cleared.
        notifyDataSetChanged();
    }
}
