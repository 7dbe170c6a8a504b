/*
 * Loads the department list from MainApi using the caller's query map and gives it to the view.
 * The observer is built from the callback alone, with no activity, so here the view need not be a
 * MyActivity. Success goes to view.setList and failure to view.showErrorMsg.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.response.DepartmentBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.DepartmentListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class DepartmentListPresenter implements DepartmentListContact.Presenter {
    /**
     * Receives the department list or the error message. Unlike most presenters in this package,
     * this one never casts the view to MyActivity.
     */
    DepartmentListContact.View view;
    public DepartmentListPresenter(DepartmentListContact.View view){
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
    public void getList(Map<String, String> map, boolean b) {
        // The map is passed to getDepartmentList unchanged, and the resulting list is handed to
        // the view without filtering.
        Http.http.createApi(MainApi.class).getDepartmentList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<List<DepartmentBean>>() {
                    @Override
                    public void success(List<DepartmentBean> data) {
                        view.setList(data);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
                    }
                }));
    }
}
