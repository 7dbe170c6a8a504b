/*
 * Presenter for the appointment record list: it loads records, loads the patient and simple
 * hospital lists, and cancels appointments. The isFragment flag, set only by the two-argument
 * constructor, decides whether the view is handed to HttpObserver as a MyFragment or as a
 * MyActivity for the record list and cancel requests. The patient and hospital lists always cast
 * the view to MyActivity. Successful results go straight to the view; list failures go to
 * showErrorMsg and cancel failures to a toast.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.common.MyFragment;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.AppointApi;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.AppointRecordBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.AppointRecordListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class AppointRecordListPresenter implements AppointRecordListContact.Presenter{

    AppointRecordListContact.View view;
    /**
     * False unless the two-argument constructor sets it, so the one-argument constructor always
     * takes the activity paths.
     */
    boolean isFragment;
    public AppointRecordListPresenter(AppointRecordListContact.View view) {
        this.view = view;

    }

    /**
     * Pass true when the view is a MyFragment.
     */
    public AppointRecordListPresenter(AppointRecordListContact.View view, boolean inFragment) {
        this.isFragment = inFragment;
        this.view = view;
    }


    @Override
    public void start() {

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

    /**
     * The map holds the query parameters for getAppointRecordList, and the whole ListResponse, not
     * just its items, is passed to setAppointRecordList.
     */
    @Override
    public void appointRecordList(Map<String, String> map, boolean isRefresh) {
        // Both branches make the same call and differ only in how the view is cast for
        // HttpObserver; a view whose type does not match the flag throws ClassCastException when
        // isRefresh is true.
        if (isFragment) {
            Http.http.createApi(AppointApi.class).getAppointRecordList(map)
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver<>(isRefresh ? (MyFragment) view : null, new RequestCallBack<ListResponse<AppointRecordBean>>() {
                        @Override
                        public void success(ListResponse<AppointRecordBean> listResponse) {
                            view.setAppointRecordList(listResponse);
                        }

                        @Override
                        public void fail(int code, String msg) {
                            view.showErrorMsg(msg);
                        }
                    }));
       } else {
            Http.http.createApi(AppointApi.class).getAppointRecordList(map)
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver<>(isRefresh ? (MyActivity) view : null, new RequestCallBack<ListResponse<AppointRecordBean>>() {
                        @Override
                        public void success(ListResponse<AppointRecordBean> listResponse) {
                            view.setAppointRecordList(listResponse);
                        }

                        @Override
                        public void fail(int code, String msg) {
                            view.showErrorMsg(msg);
                        }
                    }));
        }
    }



    @Override
    public void patientLists() {
        // Cast to MyActivity whatever isFragment holds, so this call needs an activity view.
        Http.http.createApi(UserApi.class).getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity)view, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> list) {
                        view.setPatientList(list);
                    }

                    @Override
                    public void fail(int i, String s) {
                        // Failures of the patient and hospital lists go through showErrorMsg
                        // rather than a toast, as the record list does.
                        view.showErrorMsg(s);
                    }
                }));
    }

    @Override
    public void hospitalLists() {
        // Uses the same activity cast as patientLists and passes the hospital list on unchanged.
        Http.http.createApi(MainApi.class).getSimpleHospitalList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity)view, new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> list) {
                        view.setHospitalList(list);
                    }

                    @Override
                    public void fail(int i, String s) {
                        view.showErrorMsg(s);
                    }
                }));
    }

    @Override
    public void cancelAppoint(RequestBody body) {
        // Picks the cast for HttpObserver from isFragment, as appointRecordList does, but always
        // passes the view because there is no isRefresh here; the returned string is ignored and
        // only success is reported.
        if (isFragment) {
            Http.http.createApi(AppointApi.class).cancelAppoint(body)
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver<>((MyFragment)view, new RequestCallBack<String>() {
                        @Override
                        public void success(String s) {
                            view.cancelAppointSuccess();
                        }

                        @Override
                        public void fail(int i, String s) {
                            ToastUtils.show(s);
                        }
                    }));
        } else {
            Http.http.createApi(AppointApi.class).cancelAppoint(body)
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver<>((MyActivity)view, new RequestCallBack<String>() {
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
}
