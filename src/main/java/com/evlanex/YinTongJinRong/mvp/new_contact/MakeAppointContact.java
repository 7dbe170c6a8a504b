/*
 * Contract for booking an appointment: the presenter loads patients and schedule data for a doctor
 * and date, then submits number-replacement and registration requests as prebuilt request bodies;
 * the view receives a payment url.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.PreregisterBean;

import java.util.List;

import okhttp3.RequestBody;

public interface MakeAppointContact {

    interface View extends NewBaseView {
        void setPatientList(List<PatientBean> list);
        void setAppointData(PreregisterBean preregisterBean);
        void setGoPay(String url);
    }

    interface Presenter extends BasePresenter {
        void patientList();
        void appointSchedule(String doctorId, String date);
        void replaceNo(RequestBody params);
        void appointRegister(RequestBody params);
    }
}
