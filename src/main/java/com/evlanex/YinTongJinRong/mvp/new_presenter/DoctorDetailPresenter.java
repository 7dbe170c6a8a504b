/*
 * Fetches a doctor's scheduling list from MainApi for the given query map and passes it to the
 * view. Each call makes one request, and nothing is stored besides the view. The view is cast to
 * MyActivity for the observer on every call, so it must be a MyActivity, and failures reach the
 * view as its error message.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.response.SchedulBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.DoctorDetailContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class DoctorDetailPresenter implements DoctorDetailContact.Presenter {
    DoctorDetailContact.View view;

    public DoctorDetailPresenter(DoctorDetailContact.View view) {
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
    public void schedulingList(Map<String, String> map) {
        // The map goes unchanged to getDoctorSchedulList. On success the whole SchedulBean list is
        // handed to setSchedulingList without filtering.
        Http.http.createApi(MainApi.class)
                .getDoctorSchedulList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<List<SchedulBean>>() {
                    @Override
                    public void success(List<SchedulBean> data) {
                        view.setSchedulingList(data);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
                    }
                }));
    }
}
