/*
 * Contract for the patient list: the caller starts a load with an isRefresh flag, and the view
 * receives the PatientBean list through getPatientListSuccess.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.PatientBean;

import java.util.List;

public interface PatientListContact {
    interface Presenter extends BasePresenter {
        void getPatientList(boolean isRefresh);
    }

    interface View extends NewBaseView {
        void getPatientListSuccess(List<PatientBean> list);
    }
}
