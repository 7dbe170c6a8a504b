/*
 * Renders a doctor's schedule as one row per SchedulBean, showing the date, the weekday and two
 * slot cells for morning and afternoon. Each cell reads as either bookable or having no numbers,
 * depending only on whether its schedule list is non-null and non-empty. Both cells are registered
 * as child-click targets. The screen that owns the adapter therefore handles booking through the
 * adapter's child-click listener, telling the morning and afternoon cells apart by the tapped view
 * id.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.SchedulBean;

import java.util.List;

public class DoctorSchedulDateAdapter extends BaseQuickAdapter<SchedulBean, BaseViewHolder> {
    LinearLayout.LayoutParams params;

    public DoctorSchedulDateAdapter(Activity activity, List<SchedulBean> data) {
        super(R.layout.item_doctor_schedul, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchedulBean item) {
        // Drops the first five characters, so a value shaped like yyyy-MM-dd shows as MM-dd; a
        // date shorter than five characters throws StringIndexOutOfBoundsException.
        helper.setText(R.id.tv_date, item.getDate().substring(5));
        helper.setText(R.id.tv_week, item.getWeekday());

        TextView morningView = helper.getView(R.id.tv_morning_price);
        TextView afternoonView = helper.getView(R.id.tv_afternoon_price);
        // Text, colour and background are reset in both branches because rows are recycled;
        // setting only one state would carry the previous day's look into this row.
        if (item.getMorningScheduleList() != null && item.getMorningScheduleList().size() > 0) {

            morningView.setText("去预约");
            morningView.setTextColor(mContext.getResources().getColor(R.color.selected_color));
            morningView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_have_number));

        } else {
            morningView.setText("无号");
            morningView.setTextColor(mContext.getResources().getColor(R.color.red));
            morningView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_no_number));

        }


        if (item.getAfternoonScheduleList() != null && item.getAfternoonScheduleList().size() > 0) {
            afternoonView.setText("去预约");
            afternoonView.setTextColor(mContext.getResources().getColor(R.color.selected_color));
            afternoonView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_have_number));
        } else {
            afternoonView.setText("无号");
            afternoonView.setTextColor(mContext.getResources().getColor(R.color.red));
            afternoonView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_no_number));
        }

        helper.addOnClickListener(R.id.tv_morning_price);
        helper.addOnClickListener(R.id.tv_afternoon_price);

    }

}
