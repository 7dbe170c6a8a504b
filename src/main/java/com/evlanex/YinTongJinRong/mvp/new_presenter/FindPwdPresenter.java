/*
 * Sends a request for a reset SMS and a password-reset request through UserApi, using bodies the
 * caller builds. The SMS request's observer gets no activity, while the reset request gets the
 * view cast to MyActivity, so the view must be a MyActivity by then. Both show failures as a
 * toast, and both ignore the String payload on success and only signal the view.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.mvp.new_contact.FindPwdContact;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

public class FindPwdPresenter implements FindPwdContact.Presenter {
    FindPwdContact.View view;
    public FindPwdPresenter(FindPwdContact.View view){
        this.view = view;
    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void unDisposable() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void start() {

    }

    @Override
    public void resetSms(RequestBody body) {
        // The body is sent exactly as given. Unlike resetPassword, this observer is built without
        // an activity.
        Http.http
                .createApi(UserApi.class)
                .resetPwdSms(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<String>() {

                    @Override
                    public void success(String data) {
                        view.getCodeSuccess();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }

    @Override
    public void resetPassword(RequestBody body) {
        // The view is cast to MyActivity while the HttpObserver is constructed, before subscribe
        // is called, so a view that is not a MyActivity fails there.
        Http.http
                .createApi(UserApi.class)
                .resetPwd(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view),new RequestCallBack<String>() {

                    @Override
                    public void success(String data) {
                        view.resetPwdSuccess();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }
}
