/*
 * Adapts a Retrofit RxJava stream of HttpData envelopes to a RequestCallBack, and shows a loading
 * dialog on the owning activity or fragment while the request runs. onSubscribe opens the dialog,
 * and whichever of onComplete or onError ends the stream closes it. onNext sorts each envelope by
 * its code: 200 passes the payload on, 400 and 401 are broadcast on RxBus, 402 clears stored login
 * data, and any other code becomes a failure.
 */
package com.evlanex.YinTongJinRong.http;

import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xw.rxbus.RxBus;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.common.MyFragment;
import com.evlanex.YinTongJinRong.http.model.HttpData;
import com.evlanex.YinTongJinRong.http.util.JsonUtil;
import com.evlanex.YinTongJinRong.mvp.view.activity.MainActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.HttpException;

/**
 * Each constructor sets at most one of myActivity and myFragment, and a null one is skipped for
 * dialogs and navigation.
 */
public class HttpObserver<T> implements Observer<HttpData<T>> {
    RequestCallBack<T> callBack;
    MyActivity myActivity;
    MyFragment myFragment;

    public HttpObserver(MyActivity myActivity, RequestCallBack<T> callBack) {
        this.callBack = callBack;
        this.myActivity = myActivity;
    }

    public HttpObserver(MyFragment myFragment, RequestCallBack<T> callBack) {
        this.callBack = callBack;
        this.myFragment = myFragment;
    }

    public HttpObserver(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        if (myActivity != null) {
            myActivity.showDialog();
        }
        if (myFragment != null) {
            myFragment.showDialog();
        }
    }

    @Override
    public void onNext(HttpData<T> responseHttpData) {
        // With no callback the envelope is dropped unread.
        if(callBack==null){
            return;
        }
        try {
            if (responseHttpData == null) {
                callBack.fail(-1, "网络请求失败");
            } else {
                switch (responseHttpData.getCode()) {
                    case 200:
                        callBack.success(responseHttpData.getData());
                        break;
                    // 400 and 401 only post the code on RxBus, so the callback gets neither
                    // success nor fail.
                    case 400:
                        RxBus.getDefault().post(400);
                        break;
                    case 401:
                        RxBus.getDefault().post(401);
                        break;
                    // Login data is cleared even with no activity; only the activity form also
                    // opens MainActivity and shows the expiry toast.
                    case 402:
                        //重新登录
                        clearUserInfo();
                        if (myActivity != null) {
                            myActivity.startActivity(MainActivity.class);
                            ToastUtils.show("登录过期，请重新登录");
                        }
                        break;
                    default:
                        callBack.fail(responseHttpData.getCode(), responseHttpData.getMsg());
                        break;
                }
            }
        } catch (Exception e) {
            // Exceptions thrown inside success or fail land here, so a success handler that throws
            // is reported through fail with code -1.
            callBack.fail(-1,e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable t) {
        if (myActivity != null) {
            myActivity.hideDialog();
        }
        if (myFragment != null) {
            myFragment.hideDialog();
        }
        Log.e("HttpObserver", "onError: " + t.toString());
        String errorMsg = "请求失败:"+t.toString();
        // For an HTTP error status the error body is parsed as an HttpData envelope, and its msg
        // replaces the default text; if parsing yields null, the default stays.
        if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            ResponseBody errorBody = httpException.response().errorBody();
            try {
                HttpData data = JsonUtil.fromJson(errorBody.string(), HttpData.class);
                if (data != null) {
                    errorMsg = data.getMsg();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (t instanceof ConnectException || t instanceof UnknownHostException) {
            errorMsg = "当前网络不可用，请检查网络";
        } else if (t instanceof ConnectTimeoutException ||
                t instanceof SocketTimeoutException) {
            errorMsg = "网络连接超时";
        } else {
            t.printStackTrace();
        }
        // Every error path reports code -1 and the HTTP status is not passed on; for example, a
        // SocketTimeoutException gives fail(-1, timeout text).
        callBack.fail(-1,errorMsg);
    }

    @Override
    public void onComplete() {
        if (myActivity != null) {
            myActivity.hideDialog();
        }
        if (myFragment != null) {
            myFragment.hideDialog();
        }
    }

    private void clearUserInfo(){
        Hawk.delete("user_head");
        Hawk.delete("phone");
        Hawk.delete("auth");
        Hawk.delete("token");
    }
}
