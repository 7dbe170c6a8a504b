/*
 * Supplies a prepayment-records screen. patientLists and hospitalLists load the patient and
 * hospital lists from UserApi and MainApi, and hospitalPrepayInfo loads HospitalPrepayBean data
 * for a query map from HospitalPrepayApi. Each request applies CommonSchedulers.io2main(),
 * subscribes through HttpObserver, passes success to its own view setter and sends failures to
 * showErrorMsg. The three calls are independent and can complete in any order; only the view is
 * shared.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.HospitalPrepayApi;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.HospitalPrepayBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.HospitalPrepayContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * 类描述：医院预缴金记录页
 */
public class HospitalPrepayPresenter implements HospitalPrepayContact.Presenter {

    /**
     * Set by the constructor. All three requests may cast it to MyActivity, so it must be an
     * instance of that type.
     */
    HospitalPrepayContact.View view;

    public HospitalPrepayPresenter(HospitalPrepayContact.View view) {
        this.view = view;
    }

    @Override
    public void patientLists() {
        Http.http.createApi(UserApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<PatientBean>>((MyActivity) view, new RequestCallBack<List<PatientBean>>() {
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
    public void hospitalLists() {
        // Uses getSimpleHospitalList, the same list HospitalBillPresenter loads, not the
        // map-driven getHospitalList.
        Http.http.createApi(MainApi.class)
                .getSimpleHospitalList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<SimpleHospitalBean>>((MyActivity) view, new RequestCallBack<List<SimpleHospitalBean>>() {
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
    public void hospitalPrepayInfo(Map<String, String> map, boolean progress) {
        Http.http.createApi(HospitalPrepayApi.class)
                .getHospitalPrepayInfo(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<HospitalPrepayBean>(progress ? (MyActivity) view : null, new RequestCallBack<HospitalPrepayBean>() {
                    @Override
                    public void success(HospitalPrepayBean result) {
                        view.getHospitalPrepayInfoSuccess(result);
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
