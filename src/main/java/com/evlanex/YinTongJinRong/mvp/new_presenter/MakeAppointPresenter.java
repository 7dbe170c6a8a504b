/*
 * Drives the appointment flow against AppointApi and UserApi: it loads pre-registration data for a
 * schedule, submits a new appointment or a replacement number, and fetches the patient list. Each
 * call applies CommonSchedulers.io2main and subscribes an HttpObserver given the view cast to
 * MyActivity, so the view must be a MyActivity; the two submitting calls also cast it to Context.
 * appointRegister and replaceNo share one result path: success hands the returned string to
 * view.setGoPay, and a 403 failure goes to LoginUtil.INSTANCE.turnBindBankCard instead of a toast.
 * All other failures show the server message as a toast.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.AppointApi;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.PreregisterBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.MakeAppointContact;
import com.evlanex.YinTongJinRong.mvp.view.widget.LoginUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.RequestBody;

public class MakeAppointPresenter implements MakeAppointContact.Presenter {

    /**
     * Set once by the constructor and read from every callback; no method replaces it.
     */
    MakeAppointContact.View view;

    public MakeAppointPresenter(MakeAppointContact.View view){
        this.view = view;
    }



    @Override
    public void appointSchedule(String scheduleId, String frequent) {
        Http.http.createApi(AppointApi.class)
                .getPreregisterData(scheduleId, frequent)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view,new RequestCallBack<PreregisterBean>() {
                    @Override
                    public void success(PreregisterBean bean) {
                        view.setAppointData(bean);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void appointRegister(RequestBody body) {
        Http.http.createApi(AppointApi.class)
                .makeAppoint(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view,new RequestCallBack<String>() {
                    @Override
                    public void success(String bean) {
                        view.setGoPay(bean);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Code 403 is split from every other code. For example, 403 hands the
                        // view, cast to Context, to LoginUtil.INSTANCE.turnBindBankCard and shows
                        // no toast, while 500 shows msg as a toast.
                        if (code == 403){
                            LoginUtil.INSTANCE.turnBindBankCard((Context) view);
                        }else {
                            ToastUtils.show(msg);
                        }
                    }

                }));
    }

    @Override
    public void replaceNo(RequestBody body) {
        Http.http.createApi(AppointApi.class)
                .replaceNo(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view,new RequestCallBack<String>() {
                    @Override
                    public void success(String bean) {
                        view.setGoPay(bean);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Mirrors the 403 branch in appointRegister; keep the two in step if that
                        // handling changes.
                        if (code == 403){
                            LoginUtil.INSTANCE.turnBindBankCard((Context) view);
                        }else {
                            ToastUtils.show(msg);
                        }
                    }
                }));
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
