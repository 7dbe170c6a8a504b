/*
 * Contract for password recovery: the presenter sends a code request and a reset request, each a
 * prebuilt request body, each with a success callback.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;

import okhttp3.RequestBody;

public interface FindPwdContact {

    interface View extends NewBaseView {
        void resetPwdSuccess();
        void getCodeSuccess();
    }

    interface Presenter extends BasePresenter {
        void resetSms(RequestBody params);
        void resetPassword(RequestBody params);
    }
}
