/*
 * Contract for choosing a hospital: both presenter overloads fill the same view list, one without
 * filter parameters and one with a parameter map.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

public interface ChooseHospitalContact {

    interface View extends NewBaseView {
        void setList(List<SimpleHospitalBean> list);
    }

    interface Presenter extends BasePresenter {
        void hospitalLists(boolean isFor);
        void hospitalLists(boolean isFor, Map<String, Object> params);
    }
}
