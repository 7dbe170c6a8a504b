/*
 * Contract for hospital prepayment: the presenter loads hospital and patient lists for selection,
 * then prepayment details filtered by string parameters into a single HospitalPrepayBean.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.HospitalPrepayBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

public interface HospitalPrepayContact {

    interface View extends NewBaseView {
        void setHospitalList(List<SimpleHospitalBean> list);
        void setPatientList(List<PatientBean> list);
        void getHospitalPrepayInfoSuccess(HospitalPrepayBean hospitalPrepayBean);
    }

    interface Presenter extends BasePresenter {
        void hospitalLists();
        void patientLists();
        void hospitalPrepayInfo(Map<String, String> params, boolean isFor);
    }
}
