/*
 * Runs a hospital search whose response is a paged ListResponse of HospitalBean. getHospitalList
 * forwards the filter map to MainApi, applies CommonSchedulers.INSTANCE.io2main() and subscribes
 * an HttpObserver. Success goes to getListSuccess, and failure goes to showErrorMsg, so the view
 * handles both outcomes itself.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.SearchHospitalContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class SearchHospitalPresenter implements SearchHospitalContact.Presenter {

    SearchHospitalContact.View view;

    public SearchHospitalPresenter(SearchHospitalContact.View view) {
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
    public void getHospitalList(Map<String, Object> map, boolean shouldShowLoading) {
        // The map is Map<String, Object>, so its values are not limited to strings.
        Http.Companion.getHttp().createApi(MainApi.class).getHospitalList(map)
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<ListResponse<HospitalBean>>(shouldShowLoading?(MyActivity)view:null,new RequestCallBack<ListResponse<HospitalBean>>() {
                    @Override
                    public void success(ListResponse<HospitalBean> result) {
                        view.getListSuccess(result);
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        view.showErrorMsg(failMsg);
                    }
                }));
    }
}
