/*
 * Contract for the home screen: the presenter issues five independent requests, for hot hospitals,
 * banners by type, a health record, unread messages and whether data must be completed, each
 * answered by one view method.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.BannerBean;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;

import java.util.List;
import java.util.Map;

public interface HomeContact {

    interface View extends NewBaseView {
        void getHotHospitalsResult(ListResponse<HospitalBean> listResponse);
        void getBannerResult(List<BannerBean> banners);
        void getHealthRecordResult(String healthRecord);
        /**
         * Takes a boxed Boolean, so it may be null and must not be unboxed without a check.
         */
        void getIsHaveUnreadMsgResult(Boolean hasUnread);
        void isNeedImproveData(boolean isNeed);
    }

    interface Presenter extends BasePresenter {
        void getHotHospitals(Map<String, Object> params);
        void getBanner(String type);
        void getHealthRecord();
        void isHaveUnreadMsg();
        void isNeedImproveData();
    }
}
