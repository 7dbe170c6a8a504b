/*
 * Marks all messages as read through MessageApi and tells the view the result. readAllMsg
 * subscribes an HttpObserver built with the view cast to MyActivity. Success calls
 * readAllMsgSuccess and ignores the returned string. Failure passes the server message to
 * view.showErrorMsg rather than a toast, so the view decides how the error is shown.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MessageApi;
import com.evlanex.YinTongJinRong.mvp.new_contact.MessageContact;

import io.reactivex.disposables.Disposable;

public class MessagePresenter implements MessageContact.Presenter {

    MessageContact.View view;


    public MessagePresenter(MessageContact.View view){
        this.view = view;
    }


    @Override
    public void readAllMsg() {
        Http.http
                .createApi(MessageApi.class)
                .readAllMsg()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view,new RequestCallBack<String>() {
                    @Override
                    public void success(String bean) {
                        view.readAllMsgSuccess();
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
