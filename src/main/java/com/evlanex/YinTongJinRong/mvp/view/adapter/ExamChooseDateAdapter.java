/*
 * Shows selectable exam dates as rows with month.day, weekday and remaining count, and highlights
 * at most one row. The selection lives in checkPosition. setCheckPosition stores it and rebinds
 * every row, and convert compares it with each row's adapter position to choose white text on a
 * selected background or grey text on a normal one.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.ExamDateBean;

import java.util.List;

public class ExamChooseDateAdapter extends BaseQuickAdapter<ExamDateBean, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no row starts highlighted.
     */
    public int checkPosition = -1;

    public ExamChooseDateAdapter(List<ExamDateBean> data) {
        super(R.layout.item_exam_date, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ExamDateBean item) {

        RelativeLayout relativeLayout = (RelativeLayout) helper.getView(R.id.rl);
        //日期
        TextView dateTextView = (TextView) helper.getView(R.id.tv_date);
        String[] dateArr = item.getAppointDate().split("-");

        // Only a three-part value is rewritten, so yyyy-MM-dd becomes MM.dd; any other shape
        // leaves the date view's text unchanged by this bind.
        if (dateArr != null && dateArr.length == 3) {
            dateTextView.setText(dateArr[1] + "." + dateArr[2]);
        }

        //周几
        TextView wTextView = (TextView) helper.getView(R.id.tv_week);
        wTextView.setText(item.getWeekday());
        TextView numTextView = (TextView) helper.getView(R.id.tv_count);
        //剩余次数
        numTextView.setText(item.getRemainNum() == 0 ? "约满" : "" + item.getRemainNum());

        if (checkPosition == helper.getAdapterPosition()) {
            relativeLayout.setSelected(true);
            dateTextView.setTextColor(Color.WHITE);
            wTextView.setTextColor(Color.WHITE);
            numTextView.setTextColor(Color.WHITE);
        } else {
            relativeLayout.setSelected(false);
            dateTextView.setTextColor(Color.parseColor("#666666"));
            wTextView.setTextColor(Color.parseColor("#666666"));
            numTextView.setTextColor(Color.parseColor("#999999"));

        }


    }

    /**
     * 设置点击
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;

        // A full refresh redraws the previously selected row as unselected as well as highlighting
        // the new one.
        notifyDataSetChanged();
    }
}
