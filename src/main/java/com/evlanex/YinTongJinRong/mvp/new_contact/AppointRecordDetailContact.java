/*
 * Contract for one appointment record: the presenter cancels with a prebuilt request body, and the
 * view's single callback takes no data.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;

import okhttp3.RequestBody;

public interface AppointRecordDetailContact {

    interface View extends NewBaseView {
        void cancelAppointSuccess();
    }

    interface Presenter extends BasePresenter {
        void cancelAppoint(RequestBody params);
    }
}
