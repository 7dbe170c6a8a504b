/*
 * Fetches the current user's info through UserApi.getUserInfo and passes the UserInfoBean to the
 * view, or passes the failure message to view.showErrorMsg. The HttpObserver is built without an
 * activity, so the view is never cast and can be any MineFragmentContact.View, including a
 * fragment.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.UserInfoBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.MineFragmentContact;

import io.reactivex.disposables.Disposable;

public class MineFragmentPresenter implements MineFragmentContact.Presenter {

    MineFragmentContact.View view;

    public MineFragmentPresenter(MineFragmentContact.View view){
        this.view = view;
    }


    @Override
    public void getUserInfo() {
        Http.http
                .createApi(UserApi.class)
                .getUserInfo()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<UserInfoBean>() {
                    @Override
                    public void success(UserInfoBean bean) {
                        view.getUserInfoSuccess(bean);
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
