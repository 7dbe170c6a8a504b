/*
 * Binds each ExamReportBean to an item_exam_report row by copying its name, sex, date, address and
 * type into the matching text views without any formatting.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.ExamReportBean;

import java.util.List;

public class ExamReportListAdapter extends BaseQuickAdapter<ExamReportBean, BaseViewHolder> {

    public ExamReportListAdapter(List<ExamReportBean> data) {
        super(R.layout.item_exam_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamReportBean item) {

        // Values are shown exactly as the bean returns them, so null or empty fields appear as
        // they are.
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_sex, item.getSex());
        helper.setText(R.id.tv_date, item.getDate());
        helper.setText(R.id.tv_address, item.getAddress());
        helper.setText(R.id.tv_type, item.getType());

    }

}
