/*
 * Loads the list of hospital introductions with one MainApi request and passes the result to the
 * view's setHospitals. Failures are shown as a toast rather than routed to the view.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.response.HospitalIntroduce;
import com.evlanex.YinTongJinRong.mvp.new_contact.HospitalIntroduceListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class HospitalIntroduceListPresenter implements HospitalIntroduceListContact.Presenter {

    /**
     * Set by the constructor and cast to MyActivity for the observer, so it must be an instance of
     * that type.
     */
    HospitalIntroduceListContact.View view;

    public HospitalIntroduceListPresenter(HospitalIntroduceListContact.View view) {
        this.view = view;
    }

    @Override
    public void getHospitals() {
        // Takes no arguments, and the request carries no query parameters.
        Http.http.createApi(MainApi.class)
                .getHospitalIntroduceList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<HospitalIntroduce>>((MyActivity) view, new RequestCallBack<List<HospitalIntroduce>>() {
                    @Override
                    public void success(List<HospitalIntroduce> result) {
                        view.setHospitals(result);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        // Errors go straight to ToastUtils.show. setHospitals is not called, so
                        // the view is never told that the load failed and keeps whatever list it
                        // already had.
                        ToastUtils.show(message);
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
