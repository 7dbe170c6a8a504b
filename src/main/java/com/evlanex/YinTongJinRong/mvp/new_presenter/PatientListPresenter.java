/*
 * Loads the user's patients through UserApi.getPatientList and reports the list to
 * view.getPatientListSuccess, or the failure message to view.showErrorMsg. The caller decides on
 * each call whether the view, cast to MyActivity, is handed to the HttpObserver.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.PatientListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class PatientListPresenter implements PatientListContact.Presenter {

    PatientListContact.View view;


    public PatientListPresenter(PatientListContact.View view){
        this.view = view;
    }

    @Override
    public void getPatientList(boolean isShowDialog) {
        Http.http.createApi(UserApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowDialog ? (MyActivity)view:null,new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> bean) {
                        // The list is passed on as received and nothing is stored, so each call
                        // fetches it again.
                        view.getPatientListSuccess(bean);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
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
