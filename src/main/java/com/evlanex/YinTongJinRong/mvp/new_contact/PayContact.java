/*
 * Contract for the payment screen, covering WX pay info, Alipay order info, bank card and pay type
 * lists, SMS code requests, bank card payment, payment result queries and a token check by phone.
 * Every presenter method returns void, so results and errors come back through the View, which has
 * separate failure callbacks for bank payment and for result queries.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.BankCardBean;
import com.evlanex.YinTongJinRong.http.response.PayTypeBean;
import com.evlanex.YinTongJinRong.utils.pay.WXPayInfo;

import java.util.List;

import okhttp3.RequestBody;

public interface PayContact {
    interface Presenter extends BasePresenter {
        void getWXpayInfo(String orderNo);

        void getAlipayInfo(String orderNo);

        void getBankCardList();

        void getPayTypeList();

        void getSMSCode( RequestBody body, String requestType);

        void bankPay(RequestBody body, String code);

        void goToBankQueryPayResult(String orderNo);

        void isHaveToken(String phone);

        void toPayAndOpen(RequestBody body);
    }


    interface View extends NewBaseView {
        void getWXpayInfoSuccess(WXPayInfo info);

        void getAlipayInfoSuccess(String info);

        void getPayTypeListSuccess(List<PayTypeBean> list);

        void getBankCardListSuccess(List<BankCardBean> list);

        void getSMSCodeSuccess();

        void bankPaySuccess();

        void bankPayFailed(String msg);

        void isHasTokenResult(boolean isHasToken);

        /**
         * Receives a URL string rather than a parsed object.
         */
        void toPayAndOpenResult(String accessUrl);

        void queryPayResultSuccess();

        void queryPayResultFailed(String msg);
    }
}
