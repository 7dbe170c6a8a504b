/*
 * Loads the home screen's data through five independent requests: the health record, banners for a
 * type, the unread-message flag, a hospital list, and whether the user's data needs completing.
 * Each method obtains UserApi or MainApi from Http.http, applies CommonSchedulers.io2main() and
 * subscribes an HttpObserver. On success the observer calls the matching view method; on failure
 * it sends the message to showErrorMsg. The methods share only the view field, and their results
 * arrive independently of each other.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.evlanex.YinTongJinRong.common.MyFragment;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.BannerBean;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.HomeContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class HomePresenter implements HomeContact.Presenter {
    /**
     * The home view is set by the constructor. getHealthRecord casts it to MyFragment, so the
     * object passed in must be a MyFragment as well as a HomeContact.View.
     */
    private HomeContact.View view;

    public HomePresenter(HomeContact.View view) {
        this.view = view;
    }

    @Override
    public void getHealthRecord() {
        Http.http.createApi(UserApi.class)
                .getHealthRecord()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<String>((MyFragment) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        view.getHealthRecordResult(result);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        view.showErrorMsg(message);
                    }
                }));
    }

    @Override
    public void getBanner(String type) {
        // The type string is passed unchanged to MainApi.getBanner, and the resulting list goes to
        // getBannerResult.
        Http.http.createApi(MainApi.class)
                .getBanner(type)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<BannerBean>>(new RequestCallBack<List<BannerBean>>() {
                    @Override
                    public void success(List<BannerBean> result) {
                        view.getBannerResult(result);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        view.showErrorMsg(message);
                    }
                }));
    }

    @Override
    public void isHaveUnreadMsg() {
        Http.http.createApi(UserApi.class)
                .isHaveUnreadMsg()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<Boolean>(new RequestCallBack<Boolean>() {
                    @Override
                    public void success(Boolean result) {
                        view.getIsHaveUnreadMsgResult(result);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        view.showErrorMsg(message);
                    }
                }));
    }

    @Override
    public void getHotHospitals(Map<String, Object> map) {
        // This uses the same MainApi.getHospitalList endpoint as HospitalListPresenter. The
        // caller's map is sent as given, so any query keys must already be in it.
        Http.http.createApi(MainApi.class)
                .getHospitalList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<ListResponse<HospitalBean>>(new RequestCallBack<ListResponse<HospitalBean>>() {
                    @Override
                    public void success(ListResponse<HospitalBean> result) {
                        view.getHotHospitalsResult(result);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        view.showErrorMsg(message);
                    }
                }));
    }

    @Override
    public void isNeedImproveData() {
        // The result is delivered to the view's isNeedImproveData method, which has the same name
        // as this presenter method.
        Http.http.createApi(UserApi.class)
                .isNeedImproveData()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<Boolean>(new RequestCallBack<Boolean>() {
                    @Override
                    public void success(Boolean result) {
                        view.isNeedImproveData(result);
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
