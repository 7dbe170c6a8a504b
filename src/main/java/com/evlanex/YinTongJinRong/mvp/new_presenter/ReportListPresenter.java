/*
 * Loads the two lists a report screen works with: the user's patients from UserApi and a short
 * hospital list from MainApi. Each method sends one independent request through
 * CommonSchedulers.INSTANCE.io2main() and an HttpObserver bound to the view cast to MyActivity,
 * and passes the result to its own view setter. The two calls share nothing but the view, so they
 * may run in either order or together. A failure only toasts, and the view is not called.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.ReportListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ReportListPresenter implements ReportListContact.Presenter {

    /**
     * Must be a MyActivity, because both requests cast it for the HttpObserver.
     */
    ReportListContact.View view;

    public ReportListPresenter(ReportListContact.View view) {
        this.view = view;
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

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void patientLists() {
        // The patient list goes unchanged to setPatientList.
        Http.Companion.getHttp().createApi(UserApi.class).getPatientList()
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<List<PatientBean>>((MyActivity) view,new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> result) {
                       view.setPatientList(result);
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        ToastUtils.show(failMsg);
                    }
                }));
    }

    @Override
    public void hospitalLists() {
        // Uses getSimpleHospitalList from MainApi and hands its SimpleHospitalBean list to
        // setHospitalList.
        Http.Companion.getHttp().createApi(MainApi.class).getSimpleHospitalList()
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<List<SimpleHospitalBean>>((MyActivity) view,new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> result) {
                        view.setHospitalList(result);
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        ToastUtils.show(failMsg);
                    }
                }));
    }

}
