/*
 * Submits a hospital prepayment charge. prepayCharge posts the given RequestBody to
 * HospitalPrepayApi and hands the returned string to the view's setGoPay. A failure with code 403
 * calls LoginUtil.INSTANCE.turnBindBankCard, using the view as a Context. Any other failure shows
 * its message as a toast.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.HospitalPrepayApi;
import com.evlanex.YinTongJinRong.mvp.new_contact.HospitalPrepayDetailContact;
import com.evlanex.YinTongJinRong.mvp.view.widget.LoginUtil;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

/**
 * 类描述：医院预缴金记录详情
 */
public class HospitalPrepayDetailPresenter implements HospitalPrepayDetailContact.Presenter {

    /**
     * prepayCharge casts this to both MyActivity and Context, so the object must be of both types.
     */
    HospitalPrepayDetailContact.View view;

    public HospitalPrepayDetailPresenter(HospitalPrepayDetailContact.View view) {
        this.view = view;
    }

    @Override
    public void prepayCharge(RequestBody requestBody) {
        Http.http.createApi(HospitalPrepayApi.class)
                .prepayCharge(requestBody)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<String>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        view.setGoPay(result);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        // 403: no bank card bound yet
                        if (errorCode == 403) {
                            LoginUtil.INSTANCE.turnBindBankCard((Context) view);
                        } else {
                            // Every error code other than 403, including zero or negative codes,
                            // ends here.
                            ToastUtils.show(message);
                        }
                    }
                }));
    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void unDisposable() {

    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }
}
