/*
 * Contract for a health card screen: the presenter loads patients, a patient's card details by
 * account id, and a count of supported hospitals.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.UserInfoBean;

import java.util.List;

public interface HealthCardContact {

    interface View extends NewBaseView {
        void getPatientListSuccess(List<PatientBean> list);
        /**
         * Receives a whole UserInfoBean, not a bare id string, despite the parameter name.
         */
        void getPatientHealthCardIdSuccess(UserInfoBean healthCardId);
        void getSupportHospitalCountSuccess(String count);
    }

    interface Presenter extends BasePresenter {
        void getPatientList(boolean isFor);
        void getPatientHealthCardId(String accountId);
        void getSupportHospitalCount();
    }
}
