/*
 * Sends the two account-ending requests, logout and logoff, through the UserApi service built by
 * Http.http, and reports each outcome to the view given at construction. Each method builds its
 * own API call, applies CommonSchedulers.io2main and subscribes an HttpObserver that wraps a
 * RequestCallBack. On success the callback calls the matching view method; on failure it shows the
 * server message as a toast. The lifecycle and disposable hooks required by the contract are
 * empty, so the class keeps no state beyond the view.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.mvp.new_contact.LogoutContact;

import io.reactivex.disposables.Disposable;

public class LogoutPresenter implements LogoutContact.Presenter {

    /**
     * Set once by the constructor and read by every callback, so it must be non-null before logout
     * or logoff runs.
     */
    LogoutContact.View view;

    public LogoutPresenter(LogoutContact.View view){
        this.view = view;
    }



    @Override
    public void logout() {
        Http.http
                .createApi(UserApi.class)
                .loginOut()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<String>() {
                    @Override
                    public void success(String bean) {
                        view.logoutSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void logoff() {
        Http.http
                .createApi(UserApi.class)
                .logoff()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view,new RequestCallBack<String>() {
                    @Override
                    public void success(String bean) {
                        view.logoffSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void start() {

    }

    @Override
    public void addDisposable(Disposable subscription) {

    }

    @Override
    public void detach() {

    }

    @Override
    public void unDisposable() {

    }
}
