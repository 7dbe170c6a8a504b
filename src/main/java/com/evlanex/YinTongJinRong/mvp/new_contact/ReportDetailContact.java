/*
 * Contract for a single report: the caller supplies the query as a string map, and the view
 * receives one ReportDetailBean through getReportDetailSuccess.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.ReportDetailBean;

import java.util.Map;

public interface ReportDetailContact {

    interface Presenter extends BasePresenter {
        void getReportDetail(Map<String, String> map);
    }

    interface View extends NewBaseView {
        void getReportDetailSuccess(ReportDetailBean reportDetail);
    }
}
