/*
 * Presenter for one appointment record: it sends a cancel request built by the caller and tells
 * the view when the server accepts it, and on failure only shows the server message as a toast.
 * The lifecycle hooks are empty, so the view reference is its only state.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.AppointApi;
import com.evlanex.YinTongJinRong.mvp.new_contact.AppointRecordDetailContact;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

public class AppointRecordDetailPresenter implements AppointRecordDetailContact.Presenter {
    AppointRecordDetailContact.View view;

    public AppointRecordDetailPresenter(AppointRecordDetailContact.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void addDisposable(Disposable d) {

    }

    @Override
    public void unDisposable() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void cancelAppoint(RequestBody body) {

        // The view is cast to MyActivity for HttpObserver, so this presenter needs an activity
        // view; the string returned on success is not used.
        Http.http.createApi(AppointApi.class).cancelAppoint(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        view.cancelAppointSuccess();
                    }

                    @Override
                    public void fail(int i, String s) {
                        ToastUtils.show(s);
                    }
                }));
    }


}
