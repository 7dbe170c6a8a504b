/*
 * Contract for a doctor list: the presenter loads doctors and hospital details through two
 * separate calls, each taking string parameters and each answered by its own view method.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.DoctorBean;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;

import java.util.List;
import java.util.Map;

public interface DoctorListContact {

    interface View extends NewBaseView {
        void setList(List<DoctorBean> list);
        void setHospitalInfo(HospitalBean hospitalBean);
    }

    interface Presenter extends BasePresenter {
        void doctorLists(Map<String, String> params, boolean isFor);
        void hospitalInfo(Map<String, String> params);
    }
}
