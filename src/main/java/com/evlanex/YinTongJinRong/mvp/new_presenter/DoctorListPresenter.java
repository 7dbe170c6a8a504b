/*
 * Loads a doctor list and the related hospital details from MainApi and hands both to the view.
 * The two requests are independent, and each has its own observer, so they can be issued in either
 * order. The doctor-list request honours isShowLoading by giving the observer the view as a
 * MyActivity or null. The hospital-info request never passes an activity, and it reports failure
 * as a toast instead of through the view.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.response.DoctorBean;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.DoctorListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class DoctorListPresenter implements DoctorListContact.Presenter {
    /**
     * Cast to MyActivity only when doctorLists is called with isShowLoading true, so it must be a
     * MyActivity in that case.
     */
    DoctorListContact.View view;
    public DoctorListPresenter(DoctorListContact.View view){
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
    public void doctorLists(Map<String, String> map, boolean isShowLoading) {
        Http.http.createApi(MainApi.class)
                .getDoctorList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowLoading?((MyActivity)view):null, new RequestCallBack<List<DoctorBean>>() {
                    @Override
                    public void success(List<DoctorBean> data) {
                        view.setList(data);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
                    }
                }));
    }

    @Override
    public void hospitalInfo(Map<String, String> paramsMap) {
        // Uses the callback-only HttpObserver, so this call never needs the view to be a
        // MyActivity. Errors skip view.showErrorMsg and go to a toast.
        Http.http.createApi(MainApi.class)
                .getDoctorListHospitalInfo(paramsMap)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<HospitalBean>() {
                    @Override
                    public void success(HospitalBean data) {
                        view.setHospitalInfo(data);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }
}
