/*
 * Drives a hospital-bill screen. hospitalBillList fetches bill data for a query map from
 * HospitalBillApi, while patientList and hospitalList load the patient and hospital lists from
 * UserApi and MainApi. Every request applies CommonSchedulers.io2main(), subscribes through
 * HttpObserver, reports success to its own view setter and sends failures to showErrorMsg. The
 * view is the only shared state. It is handed to the observer as a MyActivity, though
 * hospitalBillList does so only when progress is true.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.HospitalBillApi;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.HospitalBillBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.HospitalBillContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class HospitalBillPresenter implements HospitalBillContact.Presenter {

    /**
     * Package-private and set only in the constructor. The requests cast it to MyActivity, so the
     * object must be an instance of that type.
     */
    HospitalBillContact.View view;

    public HospitalBillPresenter(HospitalBillContact.View view) {
        this.view = view;
    }

    @Override
    public void hospitalBillList(Map<String,String> map, boolean progress) {
        Http.http.createApi(HospitalBillApi.class)
                .getHospitalBillInfo(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<HospitalBillBean>(progress?(MyActivity) view:null,new RequestCallBack<HospitalBillBean>() {
                    @Override
                    public void success(HospitalBillBean result) {
                        view.setList(result);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        view.showErrorMsg(message);
                    }
                }));
    }

    @Override
    public void patientList() {
        // The patient and hospital lists are separate requests with separate setters, so either
        // one may arrive first.
        Http.http.createApi(UserApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<PatientBean>>((MyActivity) view,new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> result) {
                        view.setPatientList(result);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        view.showErrorMsg(message);
                    }
                }));
    }

    @Override
    public void hospitalList() {
        Http.http.createApi(MainApi.class)
                .getSimpleHospitalList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<SimpleHospitalBean>>((MyActivity) view,new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> result) {
                        view.setHospitalList(result);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        view.showErrorMsg(message);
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
