/*
 * Handles the two actions on an outpatient bill: creating a payment order from a body the caller
 * builds, and refunding by order number. Both go through OutpatientPaymentApi with
 * CommonSchedulers.io2main and an HttpObserver given the view cast to MyActivity. createOrder
 * passes the returned string to view.createOrderSuccess and sends a 403 failure to
 * LoginUtil.INSTANCE.turnBindBankCard. refund ignores the returned string and shows any failure
 * message as a toast.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.OutpatientPaymentApi;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.OutpatientDetailContact;
import com.evlanex.YinTongJinRong.mvp.view.widget.LoginUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class OutpatientDetailPresenter implements OutpatientDetailContact.Presenter {


    OutpatientDetailContact.View view;

    public OutpatientDetailPresenter(OutpatientDetailContact.View view){
        this.view = view;
    }


    @Override
    public void createOrder(RequestBody body) {
        Http.http.createApi(OutpatientPaymentApi.class)
                .createOutpatientOrder(
                        body
                )
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(
                        (MyActivity) view,
                        new RequestCallBack<String>() {
                            @Override
                            public void success(String bean) {
                                view.createOrderSuccess(bean);
                            }

                            @Override
                            public void fail(int code, String msg) {
                                // Only code 403 skips the toast. For example, 403 opens
                                // LoginUtil.INSTANCE.turnBindBankCard with the view as Context,
                                // while 400 shows msg.
                                if (code == 403){
                                    LoginUtil.INSTANCE.turnBindBankCard((Context) view);
                                }else {
                                    ToastUtils.show(msg);
                                }
                            }
                        }));
    }

    @Override
    public void refund(String orderNo) {
        // The refund body is built here from a one-entry map: orderNo "A1" gives {payNo=A1}, which
        // RequestBodyUtil.creatJsonRequestBody turns into the RequestBody. A null orderNo goes
        // into the map unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("payNo", orderNo);
        Http.http.createApi(OutpatientPaymentApi.class)
                .refund(
                        RequestBodyUtil.creatJsonRequestBody(map)
                )
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view,new RequestCallBack<String>() {
                    @Override
                    public void success(String bean) {
                        // Only a signal goes to the view; the response string is not read.
                        view.refundSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void addDisposable(Disposable subscription) {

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
}
