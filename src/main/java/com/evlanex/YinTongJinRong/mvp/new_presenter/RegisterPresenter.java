/*
 * Backs a registration screen with three requests: an SMS code, an image captcha and the
 * registration itself. getCode and regiter use Http with CommonSchedulers.INSTANCE.io2main() and
 * an HttpObserver bound to the view cast to MyActivity. getImageCode instead uses
 * RetrofitHelperForImage with a plain RxJava Observer, because it receives a raw ResponseBody and
 * decodes the image itself. Results go to the view set in the constructor, and every failure ends
 * in a toast.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.LoginBean;
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelperForImage;
import com.evlanex.YinTongJinRong.mvp.new_contact.RegisterContact;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class RegisterPresenter implements RegisterContact.Presenter {

    RegisterContact.View view;

    public RegisterPresenter(RegisterContact.View view) {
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
    public void getCode(RequestBody body) {
        // Success only signals getCodeSuccess; the String body is not passed on.
        Http.Companion.getHttp().createApi(UserApi.class).getCode(body)
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<String>((MyActivity) view,new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        view.getCodeSuccess();
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        ToastUtils.show(failMsg);
                    }
                }));
    }

    @Override
    public void getImageCode(Map<String, String> map) {
        // Runs the request on Schedulers.io() and delivers on the Android main thread, so onNext,
        // bitmap decode included, runs where the view can be updated.
        RetrofitHelperForImage.Companion.getGetService().validate_pic(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // BitmapFactory.decodeStream returns null for bytes it cannot decode as an
                        // image. The body is closed once it has been read. The null check sends an
                        // undecodable response to the same toast that network errors get.
                        Bitmap bitmap = BitmapFactory.decodeStream(responseBody.byteStream());
                        responseBody.close();
                        if (bitmap != null) {
                            view.getImageCodeSuccess(bitmap);
                        } else {
                            ToastUtils.show("获取图片验证码失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP errors show the same message as an undecodable image,
                        // so the user sees one failure text for both.
                        ToastUtils.show("获取图片验证码失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void regiter(RequestBody body) {
        // The LoginBean from a successful registration goes to registerSuccess; a failure only
        // toasts.
        Http.Companion.getHttp().createApi(UserApi.class).register(body)
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<LoginBean>((MyActivity) view,new RequestCallBack<LoginBean>() {
                    @Override
                    public void success(LoginBean result) {
                        view.registerSuccess(result);
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        ToastUtils.show(failMsg);
                    }
                }));
    }
}
