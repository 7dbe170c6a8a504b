/*
 * Binds each report's name, type and date-time into a three-field row layout.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.ReportBean;

import java.util.List;

public class ReportListAdapter extends BaseQuickAdapter<ReportBean, BaseViewHolder> {

    public ReportListAdapter(List<ReportBean> reportBeanList) {
        super(R.layout.item_report_query, reportBeanList);

    }

    @Override
    protected void convert(BaseViewHolder helper, ReportBean item) {

        // The report name goes into the view with id patientName, and the report type into the one
        // with id orderStatus.
        helper.setText(R.id.patientName, item.getReportName());
        helper.setText(R.id.orderStatus, item.getReportType());
        helper.setText(R.id.time, item.getReportDateTime());

    }
}
