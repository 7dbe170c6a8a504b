/*
 * Contract for choosing a feedback target: the presenter loads hospitals filtered by a parameter
 * map and an area list, and each load has its own view method.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.model.entity.Area;

import java.util.List;
import java.util.Map;

public interface ChooseFeedbackObjectContact {

    interface View extends NewBaseView {
        void setList(List<SimpleHospitalBean> list);
        void getAreaListSuccess(List<Area> list);
    }

    interface Presenter extends BasePresenter {
        void hospitalLists(Map<String, Object> params, boolean isFor);
        void areaList();
    }
}
