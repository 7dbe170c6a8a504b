/*
 * Presenter that fetches the exam list from MallApi and hands it to its view, showing the server
 * message as a toast when the request fails. The BasePresenter lifecycle hooks are left empty, so
 * the only state is the view passed in at construction.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MallApi;
import com.evlanex.YinTongJinRong.http.response.ExamBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.ActivityExamListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ActivityExamPresenter implements ActivityExamListContact.Presenter{
    ActivityExamListContact.View view;
    public ActivityExamPresenter(ActivityExamListContact.View view) {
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

    @Override
    public void getList() {
        // The view is cast to MyActivity for HttpObserver, so only an activity that implements the
        // contract can use this presenter; any other view type throws ClassCastException here.
        Http.http.createApi(MallApi.class).getActivityExamList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity)view, new RequestCallBack<List<ExamBean>>() {
                    @Override
                    public void success(List<ExamBean> response) {
                        view.getListSuccess(response);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }
}
