/*
 * Contract that only loads the option lists for a report screen, patients and simple hospitals;
 * each of the two requests returns nothing and is answered by its own View setter.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;

import java.util.List;

public interface ReportListContact {
    interface Presenter extends BasePresenter {
        void patientLists();

        void hospitalLists();
    }

    interface View extends NewBaseView {
        void setPatientList(List<PatientBean> list);

        void setHospitalList(List<SimpleHospitalBean> list);
    }
}
