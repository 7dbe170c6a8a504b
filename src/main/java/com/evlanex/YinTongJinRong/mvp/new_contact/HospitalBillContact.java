/*
 * Contract for hospital bills: the presenter loads hospital and patient lists for selection, then
 * a bill filtered by string parameters.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.HospitalBillBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

public interface HospitalBillContact {

    interface View extends NewBaseView {
        void setHospitalList(List<SimpleHospitalBean> list);
        void setPatientList(List<PatientBean> list);
        /**
         * Receives one HospitalBillBean, not a list, despite the method name.
         */
        void setList(HospitalBillBean hospitalBillBean);
    }

    interface Presenter extends BasePresenter {
        void hospitalList();
        void patientList();
        void hospitalBillList(Map<String, String> params, boolean isFor);
    }
}
