/*
 * Backs a hospital-list screen with two MainApi requests. hospitalLists sends the caller's query
 * map and delivers a ListResponse of HospitalBean to setList; areaList delivers the area list to
 * getAreaListSuccess. Both apply CommonSchedulers.io2main() and subscribe through HttpObserver. On
 * failure each logs the server message under TAG and gives the view a fixed key string instead of
 * that message.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import android.util.Log;

import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;
import com.evlanex.YinTongJinRong.mvp.model.entity.Area;
import com.evlanex.YinTongJinRong.mvp.new_contact.HospitalListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class HospitalListPresenter implements HospitalListContact.Presenter {

    HospitalListContact.View view;
    /**
     * Log tag used by both failure branches.
     */
    private static final String TAG = "HospitalListPresenter";

    public HospitalListPresenter(HospitalListContact.View view) {
        this.view = view;
    }

    @Override
    public void hospitalLists(Map<String, Object> map, boolean progress) {
        Http.http.createApi(MainApi.class)
                .getHospitalList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<ListResponse<HospitalBean>>(progress ? (MyActivity) view : null, new RequestCallBack<ListResponse<HospitalBean>>() {
                    @Override
                    public void success(ListResponse<HospitalBean> result) {
                        view.setList(result);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        Log.e(TAG, message);
                        // The view receives the constant hospital_list_error, which differs from
                        // area_list_error below. The server message itself only reaches Logcat.
                        view.showErrorMsg("hospital_list_error");
                    }
                }));
    }

    @Override
    public void areaList() {
        Http.http.createApi(MainApi.class)
                .areaList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<Area>>((MyActivity) view, new RequestCallBack<List<Area>>() {
                    @Override
                    public void success(List<Area> result) {
                        view.getAreaListSuccess(result);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        Log.e(TAG, message);
                        // Same pattern as hospitalLists, with its own key, area_list_error.
                        view.showErrorMsg("area_list_error");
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
