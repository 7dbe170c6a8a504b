/*
 * Contract for a hospital introduction list: the presenter's getHospitals takes no arguments, and
 * the view receives the hospitals as a plain list.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.HospitalIntroduce;

import java.util.List;

public interface HospitalIntroduceListContact {

    interface View extends NewBaseView {
        void setHospitals(List<HospitalIntroduce> list);
    }

    interface Presenter extends BasePresenter {
        void getHospitals();
    }
}
