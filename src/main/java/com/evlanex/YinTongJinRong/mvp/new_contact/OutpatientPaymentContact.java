/*
 * Contract for a filtered outpatient payment screen that also fills its patient and hospital
 * choosers; each of the three presenter requests returns nothing and has a View setter that
 * receives a list.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.OutpatientBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

public interface OutpatientPaymentContact {

    interface Presenter extends BasePresenter {
        /**
         * The map carries the query parameters as strings, and the caller passes isRefresh along
         * with them.
         */
        void outpatientPaymentList(Map<String, String> map, boolean isRefresh);

        void patientList();

        void hospitalList();
    }

    interface View extends NewBaseView {
        void setOutpatientPaymentList(List<OutpatientBean> list);

        void setPatientList(List<PatientBean> list);

        void setHospitalList(List<SimpleHospitalBean> list);
    }
}
