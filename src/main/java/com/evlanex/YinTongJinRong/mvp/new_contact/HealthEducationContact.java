/*
 * Contract for a health education list: the presenter loads items filtered by a parameter map, and
 * the view receives them inside the ListResponse wrapper.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.HealthEducationBean;

import java.util.Map;

public interface HealthEducationContact {

    interface View extends NewBaseView {
        void getHealthEducationListSuccess(ListResponse<HealthEducationBean> listResponse);
    }

    interface Presenter extends BasePresenter {
        void getHealthEducationList(Map<String, Object> params, boolean isFor);
    }
}
