/*
 * Supplies the outpatient payment screen with three lists: the user's patients from UserApi, a
 * simple hospital list from MainApi, and payment records from OutpatientPaymentApi filtered by
 * parameters the caller supplies. Each call applies CommonSchedulers.io2main and subscribes an
 * HttpObserver whose success hands the list to the matching view setter. Failures are handled
 * differently per call: patient errors become a toast, hospital errors send a fixed key to
 * view.showErrorMsg, and payment errors send the server message there. For the payment query only,
 * the caller chooses whether the activity is passed to HttpObserver.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.api.OutpatientPaymentApi;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.OutpatientBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.OutpatientPaymentContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class OutPatientPaymentPresenter implements OutpatientPaymentContact.Presenter {

    OutpatientPaymentContact.View view;

    public OutPatientPaymentPresenter(OutpatientPaymentContact.View view){
        this.view = view;
    }


    @Override
    public void patientList() {
        Http.http.createApi(UserApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view,new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> bean) {
                        view.setPatientList(bean);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void hospitalList() {
        Http.http.createApi(MainApi.class)
                .getSimpleHospitalList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view,new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> bean) {
                        view.setHospitalList(bean);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // The server's code and msg are dropped; the view always receives the
                        // string hospital_list_error and must recognise that key.
                        view.showErrorMsg("hospital_list_error");
                    }
                }));
    }

    @Override
    public void outpatientPaymentList(Map<String, String> param, boolean isShowDia) {
        Http.http.createApi(OutpatientPaymentApi.class)
                .getOutpatientPaymentList(param)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowDia?(MyActivity) view:null,new RequestCallBack<List<OutpatientBean>>() {
                    @Override
                    public void success(List<OutpatientBean> bean) {
                        view.setOutpatientPaymentList(bean);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void addDisposable(Disposable subscription) {

    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void unDisposable() {

    }
}
