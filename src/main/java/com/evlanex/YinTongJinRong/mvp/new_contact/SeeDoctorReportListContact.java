/*
 * Contract for a report list: the presenter gets string query parameters plus isRefresh, and the
 * view receives the ReportBean items through setList.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.ReportBean;

import java.util.List;
import java.util.Map;

public interface SeeDoctorReportListContact {
    interface Presenter extends BasePresenter {
        void reportLists(Map<String, String> map, boolean isRefresh);
    }

    interface View extends NewBaseView {
        void setList(List<ReportBean> list);
    }
}
