/*
 * Handles two login routes, toLogin and toWXLogin. Each converts its map into a request body with
 * RequestBodyUtil and posts it to UserApi. On success both store the returned token and auth
 * values in Hawk through saveUserInfo before telling the view. toWXLogin also calls
 * onLoginNeedBindPhone instead of onLoginSuccess when getBindMobile is false. Failures in either
 * route pass the message to onLoginFailed.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.orhanobut.hawk.Hawk;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.LoginBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.LoginContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class LoginPresenter implements LoginContact.Presenter {
    /**
     * Cast to MyActivity for both observers, so it must be an instance of that type.
     */
    LoginContact.View view;
    private static final String TAG = "LoginPresenter";

    public LoginPresenter(LoginContact.View view) {
        this.view = view;
    }


    @Override
    public void toLogin(Map<String, Object> map) {
        String mobile = (String) map.get("mobile");
        Http.http.createApi(UserApi.class)
                .toLogin(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<LoginBean>((MyActivity) view, new RequestCallBack<LoginBean>() {
                    @Override
                    public void success(LoginBean result) {
                        // Saving comes before onLoginSuccess, so the token and auth are already in
                        // Hawk when the view's handler runs.
                        saveUserInfo(result);
                        view.onLoginSuccess();
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        view.onLoginFailed(message);
                    }
                }));
    }

    @Override
    public void toWXLogin(Map<String, Object> map) {
        Http.http.createApi(UserApi.class)
                .toWXLogin(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<LoginBean>((MyActivity) view, new RequestCallBack<LoginBean>() {
                    @Override
                    public void success(LoginBean result) {
                        saveUserInfo(result);
                        // Credentials are saved even when a phone number still has to be bound.
                        // For example, when getBindMobile is false the token and auth are stored,
                        // and then onLoginNeedBindPhone is called instead of onLoginSuccess.
                        if (!result.getBindMobile()) {
                            view.onLoginNeedBindPhone();
                        } else {
                            view.onLoginSuccess();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        view.onLoginFailed(message);
                    }
                }));

    }

    private void saveUserInfo(LoginBean loginBean) {
        // Hawk.put overwrites any earlier value under the same key, so each successful login
        // replaces the stored token and auth.
        Hawk.put("token", loginBean.getToken());
        Hawk.put("auth", loginBean.getAuth());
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
