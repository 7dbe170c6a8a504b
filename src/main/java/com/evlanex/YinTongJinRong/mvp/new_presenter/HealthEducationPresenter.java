/*
 * Fetches the health-guidance list for its view. getHealthEducationList obtains MainApi from
 * Http.http, applies CommonSchedulers.io2main() and subscribes an HttpObserver. That observer's
 * callback hands a successful ListResponse of HealthEducationBean to the view, or passes the
 * failure message to showErrorMsg. The view given to the constructor is the only state, and both
 * callbacks use it.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.HealthEducationBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.HealthEducationContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 类描述：健康指导列表
 */
public class HealthEducationPresenter implements HealthEducationContact.Presenter {
    /**
     * Set once by the constructor and used by both callbacks, so it must not be null when a
     * response arrives, or the callback throws NullPointerException.
     */
    private HealthEducationContact.View view;

    public HealthEducationPresenter(HealthEducationContact.View view) {
        this.view = view;
    }


    @Override
    public void getHealthEducationList(Map<String, Object> map, boolean isProgress) {
        // The HttpObserver here is built from the callback alone, with no activity or fragment
        // argument, unlike most requests in these presenters.
        Http.http.createApi(MainApi.class)
                .getHealthEducationList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<ListResponse<HealthEducationBean>>(new RequestCallBack<ListResponse<HealthEducationBean>>() {
                    @Override
                    public void success(ListResponse<HealthEducationBean> response) {
                        view.getHealthEducationListSuccess(response);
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
