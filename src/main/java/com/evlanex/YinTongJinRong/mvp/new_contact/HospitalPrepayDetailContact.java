/*
 * Contract for a prepayment charge: the presenter sends a prebuilt request body, and the view
 * receives a url string for paying.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;

import okhttp3.RequestBody;

public interface HospitalPrepayDetailContact {

    interface View extends NewBaseView{
        void setGoPay(String url);
    }

    interface Presenter extends BasePresenter {
        void prepayCharge(RequestBody params);
    }
}
