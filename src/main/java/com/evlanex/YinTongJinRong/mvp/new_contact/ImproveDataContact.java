/*
 * Contract for completing user data: the presenter submits a parameter map, and the view gets a
 * success callback with no data.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;

import java.util.Map;

public interface ImproveDataContact {

    interface View extends NewBaseView {
        void onImproveSuccess();
    }

    interface Presenter extends BasePresenter {
        void toImproveData(Map<String, Object> params);
    }
}
