/*
 * Updates or deletes one patient record through UserApi, using a request body built by the caller.
 * Both methods subscribe an HttpObserver given the view cast to MyActivity and a raw
 * RequestCallBack, so success receives an untyped Object that neither method reads. The view gets
 * only updateSuccess or deleteSuccess, and any failure message is shown as a toast.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.mvp.new_contact.PatientDetailContact;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

public class PatientDetailPresenter implements PatientDetailContact.Presenter {

    PatientDetailContact.View view;

    public PatientDetailPresenter(PatientDetailContact.View view){
        this.view = view;
    }


    @Override
    public void updatePatient(RequestBody body) {
        Http.http.createApi(UserApi.class)
                .updatePatient(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view,new RequestCallBack() {
                    @Override
                    public void success(Object bean) {
                        view.updateSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void deletePatient(RequestBody body) {
        Http.http.createApi(UserApi.class)
                .deletePatient(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view,new RequestCallBack() {
                    @Override
                    public void success(Object bean) {
                        view.deleteSuccess();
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
