/*
 * Loads the hospital list and the area list from MainApi and pushes each result to the view. The
 * two requests are independent. The hospital request can give its observer null instead of the
 * activity, while the area request always passes the view as a MyActivity.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import android.util.Log;

import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.model.entity.Area;
import com.evlanex.YinTongJinRong.mvp.new_contact.ChooseFeedbackObjectContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class ChooseFeedbackObjectPresenter implements ChooseFeedbackObjectContact.Presenter {
    ChooseFeedbackObjectContact.View view;
    public ChooseFeedbackObjectPresenter(ChooseFeedbackObjectContact.View view){
        this.view = view;
    }
    /**
     * A log tag that only the area-list failure path uses.
     */
    private static final String TAG = "ChooseFeedbackPresenter";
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
    public void hospitalLists(Map<String,Object> paramsMap, boolean isShowLoading) {
        // paramsMap is forwarded unchanged to getSimpleHospitalList. When isShowLoading is false,
        // the observer gets null instead of the view cast to MyActivity.
        Http.http.createApi(MainApi.class).getSimpleHospitalList(paramsMap)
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
    public void areaList() {
        Http.http.createApi(MainApi.class)
                .areaList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<List<Area>>() {
                    @Override
                    public void success(List<Area> data) {
                        view.getAreaListSuccess(data);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        // The server's message is only logged. The view receives the fixed string
                        // "area_list_error", so for this request the screen never gets the raw
                        // server text.
                        Log.e(TAG, errorMsg);
                        view.showErrorMsg("area_list_error");
                    }
                }));
    }
}
