/*
 * Requests the simple hospital list from MainApi, with or without query parameters, and hands the
 * result or the error message to the view. The two hospitalLists overloads differ only in whether
 * a params map is sent, and their callbacks are identical. The isShowLoading flag decides whether
 * the observer gets the view as a MyActivity or gets null.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.ChooseHospitalContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class ChooseHospitalPresenter implements ChooseHospitalContact.Presenter {
    /**
     * Receives the list or the error. It is cast to MyActivity only when a call passes
     * isShowLoading as true, so it must be a MyActivity in that case.
     */
    ChooseHospitalContact.View view;
    public ChooseHospitalPresenter(ChooseHospitalContact.View view){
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
    public void hospitalLists(boolean isShowLoading,Map<String ,Object> params) {
        // params goes straight to the parameterised endpoint. A caller that wants the list without
        // parameters uses the other overload.
        Http.http.createApi(MainApi.class).getSimpleHospitalList(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowLoading?((MyActivity)view):null, new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> data) {
                        view.setList(data);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
                    }
                }));
    }

    @Override
    public void hospitalLists(boolean isShowLoading) {
        // Calls the parameterless getSimpleHospitalList. Keep its callbacks in step with the
        // overload above, since both feed view.setList.
        Http.http.createApi(MainApi.class).getSimpleHospitalList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowLoading?((MyActivity)view):null, new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> data) {
                        view.setList(data);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
                    }
                }));
    }
}
