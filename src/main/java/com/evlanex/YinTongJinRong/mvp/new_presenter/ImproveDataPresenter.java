/*
 * Sends the user's profile-completion form. toImproveData converts the field map into a request
 * body with RequestBodyUtil.creatJsonRequestBody, posts it to UserApi.userImproveData, and on
 * success calls the view's onImproveSuccess. Failures are shown as a toast.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.ImproveDataContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 类描述：完善信息
 */
public class ImproveDataPresenter implements ImproveDataContact.Presenter {

    /**
     * Cast to MyActivity for the observer, so the view must be an instance of that type.
     */
    ImproveDataContact.View view;

    public ImproveDataPresenter(ImproveDataContact.View view) {
        this.view = view;
    }


    @Override
    public void toImproveData(Map<String, Object> map) {
        Http.http.createApi(UserApi.class)
                .userImproveData(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<String>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        // The response string is ignored; a successful response alone triggers
                        // onImproveSuccess.
                        view.onImproveSuccess();
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        // Failures are shown with ToastUtils.show and never reach the view.
                        ToastUtils.show(message);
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
