/*
 * Loads payment options and runs payment requests for one view: pay types, bank cards, Alipay and
 * WeChat pay info, SMS codes, bank payments, a token check and pay-and-open. Each public method
 * gets an API from Http, applies CommonSchedulers.INSTANCE.io2main() and subscribes an
 * HttpObserver whose RequestCallBack passes the result to one matching view callback. The view set
 * in the constructor is the only shared state. getSMSCode and bankPay each route a business type
 * to one of three private senders. Failures are toasted, except bank payments, which report to
 * view.bankPayFailed.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.PayApi;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.BankCardBean;
import com.evlanex.YinTongJinRong.http.response.PayTypeBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.PayContact;
import com.evlanex.YinTongJinRong.utils.pay.WXPayInfo;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Each public method starts one independent request, so callers may invoke them in any order.
 */
public class PayPresenter implements PayContact.Presenter {

    /**
     * Every callback reports to this view. Every request also casts it to MyActivity for the
     * HttpObserver, so a view that is not a MyActivity throws ClassCastException as soon as a
     * request is made.
     */
    PayContact.View view;

    public PayPresenter(PayContact.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void unDisposable() {


    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void getPayTypeList() {
        // On success the pay-type list goes unchanged to getPayTypeListSuccess. On failure only
        // the server message is toasted, and the view gets no callback.
        Http.Companion.getHttp().createApi(PayApi.class).getPayTypeList()
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<List<PayTypeBean>>((MyActivity) view,new RequestCallBack<List<PayTypeBean>>() {
                    @Override
                    public void success(List<PayTypeBean> result) {
                        view.getPayTypeListSuccess(result);
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        ToastUtils.show(failMsg);
                    }
                }));

    }

    @Override
    public void getBankCardList() {
        // Bank cards come from UserApi rather than PayApi but follow the same pattern: the list
        // goes to getBankCardListSuccess, and a failure only toasts.
        Http.Companion.getHttp().createApi(UserApi.class).getMyBankCardList()
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<List<BankCardBean>>((MyActivity) view,new RequestCallBack<List<BankCardBean>>() {
                    @Override
                    public void success(List<BankCardBean> result) {
                        view.getBankCardListSuccess(result);
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        ToastUtils.show(failMsg);
                    }
                }));

    }

    @Override
    public void getAlipayInfo(String bussinessType) {
        // The business type goes straight into the Alipay info request, and the String result
        // reaches getAlipayInfoSuccess unchanged.
        Http.Companion.getHttp().createApi(PayApi.class).getAliPayInfo(bussinessType)
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<String>((MyActivity) view,new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        view.getAlipayInfoSuccess(result);
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        ToastUtils.show(failMsg);
                    }
                }));

    }

    @Override
    public void goToBankQueryPayResult(String payInfo) {

    }



    @Override
    public void getWXpayInfo(String bussinessType) {
        // Same flow as getAlipayInfo, but the response is typed as WXPayInfo and handed to
        // getWXpayInfoSuccess.
        Http.Companion.getHttp().createApi(PayApi.class).getWXPayInfo(bussinessType)
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<WXPayInfo>((MyActivity) view,new RequestCallBack<WXPayInfo>() {
                    @Override
                    public void success(WXPayInfo result) {
                        view.getWXpayInfoSuccess(result);
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        ToastUtils.show(failMsg);
                    }
                }));

    }

    @Override
    public void getSMSCode(RequestBody body, String businessType) {
        // A switch on a String throws NullPointerException for a null businessType. "record" and
        // "makeAppoint" share one sender. Any value outside the four cases sends no request, and
        // the view never hears back. For example, "hospital" calls hospitalPrepaySms(body).
        switch (businessType) {
            case "record":
            case "makeAppoint":
                consumeSms(body);
                break;
            case "hospital":
                hospitalPrepaySms(body);
                break;
            case "outPatient":
                outPatientPrePaySms(body);
                break;
        }
    }

    /**
     * The String the server returns is dropped; success only fires getSMSCodeSuccess with no
     * argument.
     */
    private void consumeSms(RequestBody body){
        Http.Companion.getHttp().createApi(PayApi.class).consumeSms(body)
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<String>((MyActivity) view,new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        view.getSMSCodeSuccess();
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        ToastUtils.show(failMsg);
                    }
                }));
    }

    /**
     * Same handling as consumeSms, but posts to the hospital prepay SMS endpoint.
     */
    private void hospitalPrepaySms(RequestBody body){
        Http.Companion.getHttp().createApi(PayApi.class).hospitalPrepaySms(body)
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<String>((MyActivity) view,new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        view.getSMSCodeSuccess();
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        ToastUtils.show(failMsg);
                    }
                }));
    }

    /**
     * Same handling as consumeSms, but posts to the outpatient prepay SMS endpoint.
     */
    private void outPatientPrePaySms(RequestBody body){
        Http.Companion.getHttp().createApi(PayApi.class).outPatientPrePaySms(body)
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<String>((MyActivity) view,new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        view.getSMSCodeSuccess();
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        ToastUtils.show(failMsg);
                    }
                }));
    }


    @Override
    public void bankPay(RequestBody body, String businessType) {

        // Uses the same four keys as getSMSCode, each mapped to its matching pay endpoint. An
        // unmatched or null type behaves as it does there.
        switch (businessType) {
            case "record":
            case "makeAppoint":
                consumePay(body);
                break;
            case "hospital":
                hospitalPay(body);
                break;
            case "outPatient":
                outPatientPay(body);
                break;
        }

    }

    /**
     * "record" and "makeAppoint" payments post to registerPay. Unlike the other failures in this
     * class, the message goes to view.bankPayFailed rather than a toast, so the view can respond
     * to a failed payment.
     */
    private void consumePay(RequestBody body){
        Http.Companion.getHttp().createApi(PayApi.class).registerPay(body)
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<String>((MyActivity) view,new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        view.bankPaySuccess();
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        view.bankPayFailed(failMsg);
                    }
                }));
    }

    /**
     * Hospital counterpart of consumePay, with the same success and failure callbacks.
     */
    private void hospitalPay(RequestBody body){
        Http.Companion.getHttp().createApi(PayApi.class).hospitalPay(body)
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<String>((MyActivity) view,new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        view.bankPaySuccess();
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        view.bankPayFailed(failMsg);
                    }
                }));
    }

    /**
     * Outpatient counterpart of consumePay, with the same success and failure callbacks.
     */
    private void outPatientPay(RequestBody body){
        Http.Companion.getHttp().createApi(PayApi.class).outPatientPay(body)
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<String>((MyActivity) view,new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        view.bankPaySuccess();
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        view.bankPayFailed(failMsg);
                    }
                }));
    }


    @Override
    public void isHaveToken(String userNo) {
        // Sends userNo to isHasToken and passes the Boolean result as is to isHasTokenResult; a
        // failure only toasts.
        Http.Companion.getHttp().createApi(PayApi.class).isHasToken(userNo)
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<Boolean>((MyActivity) view,new RequestCallBack<Boolean>() {
                    @Override
                    public void success(Boolean result) {
                        view.isHasTokenResult(result);
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        ToastUtils.show(failMsg);
                    }
                }));
    }

    @Override
    public void toPayAndOpen(RequestBody body) {
        // Posts the body and hands the String result to toPayAndOpenResult; a failure only toasts.
        Http.Companion.getHttp().createApi(PayApi.class).toPayAndOpen(body)
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<String>((MyActivity) view,new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        view.toPayAndOpenResult(result);
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        ToastUtils.show(failMsg);
                    }
                }));
    }
}
