/*
 * Contract for a hospital list: the presenter loads hospitals filtered by a parameter map and an
 * area list for filtering, each with its own view method.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;
import com.evlanex.YinTongJinRong.mvp.model.entity.Area;

import java.util.List;
import java.util.Map;

public interface HospitalListContact {

    interface View extends NewBaseView {
        void setList(ListResponse<HospitalBean> listResponse);
        void getAreaListSuccess(List<Area> list);
    }

    interface Presenter extends BasePresenter {
        void hospitalLists(Map<String, Object> params, boolean isFor);
        void areaList();
    }
}
