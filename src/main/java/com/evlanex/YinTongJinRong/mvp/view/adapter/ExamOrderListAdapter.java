/*
 * Binds exam appointment orders to item_exam_order rows showing exam name, participant,
 * appointment date and time, hospital address, logo and a status label.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.ExamOrderBean;

import java.util.List;

public class ExamOrderListAdapter extends BaseQuickAdapter<ExamOrderBean, BaseViewHolder> {

    public ExamOrderListAdapter(List<ExamOrderBean> data) {
        super(R.layout.item_exam_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamOrderBean item) {

        helper.setText(R.id.tv_exam_name, item.getName());

        helper.setText(R.id.tv_name, "体检人：" + item.getParticipantName());

        // Date and time are joined with two spaces.
        helper.setText(R.id.tv_date, "预约时间：" + item.getAppointDate() + "  " + item.getAppointTime());

        helper.setText(R.id.tv_hospital_name, "预约医院：" + item.getAddress());

        GlideUtil.load(item.getLogo(),(ImageView) helper.getView(R.id.iv));

        // Only states 1 and 2 have labels; any other value leaves tag null, so the status view is
        // given null text.
        int state = item.getState();//1.待体检，2.已体检
        String tag = null;
        switch (state) {
            case 1:
                tag = "待体检";
                break;
            case 2:
                tag = "已体检";
                break;
        }
        helper.setText(R.id.tv_status, tag);

    }

}
