/*
 * Contract for an appointment record list: the presenter loads hospital and patient lists for
 * filtering, a record list wrapped in ListResponse and filtered by string parameters, and cancels
 * appointments with a request body.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.AppointRecordBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public interface AppointRecordListContact {

    /**
     * Each view method matches one presenter request; the hospital and patient lists arrive as
     * plain lists while records keep the ListResponse wrapper.
     */
    interface View extends NewBaseView {
        void setHospitalList(List<SimpleHospitalBean> list);
        void setPatientList(List<PatientBean> list);
        void setAppointRecordList(ListResponse<AppointRecordBean> data);
        void cancelAppointSuccess();
    }

    interface Presenter extends BasePresenter {
        void hospitalLists();
        void patientLists();
        void appointRecordList(Map<String, String> params, boolean isFor);
        void cancelAppoint(RequestBody params);
    }
}
