/*
 * Contract for an outpatient bill: the presenter creates an order from a prepared request body or
 * refunds by id, and the view gets the new order id or a plain refund notice.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;

import okhttp3.RequestBody;

public interface OutpatientDetailContact {
    interface Presenter extends BasePresenter {
        void createOrder(RequestBody body);
        void refund(String id);
    }

    interface View extends NewBaseView {
        void createOrderSuccess(String id);
        void refundSuccess();
    }
}
