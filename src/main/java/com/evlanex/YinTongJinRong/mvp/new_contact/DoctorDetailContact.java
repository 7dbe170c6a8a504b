/*
 * Contract for a doctor's detail screen: the presenter loads scheduling entries filtered by string
 * parameters, and the view receives them as a list.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.SchedulBean;

import java.util.List;
import java.util.Map;

public interface DoctorDetailContact {

    interface View extends NewBaseView {
        void setSchedulingList(List<SchedulBean> list);
    }

    interface Presenter extends BasePresenter {
        void schedulingList(Map<String, String> params);
    }
}
