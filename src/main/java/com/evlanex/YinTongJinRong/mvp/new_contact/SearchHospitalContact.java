/*
 * Contract for hospital search: the map takes Object values, unlike the string maps in the other
 * contracts, and the view gets the whole ListResponse wrapper rather than a bare list.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;

import java.util.Map;

public interface SearchHospitalContact {
    interface Presenter extends BasePresenter {
        void getHospitalList(Map<String, Object> map, boolean isRefresh);
    }

    interface View extends NewBaseView {
        void getListSuccess(ListResponse<HospitalBean> list);
    }
}
