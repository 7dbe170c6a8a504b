/*
 * Presenter for adding a bank card: it loads the list of supported banks and submits the first
 * step of the binding, then passes the string the server returns to the view for the next step.
 * Both requests report failure only as a toast and leave the view untouched.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.Bank;
import com.evlanex.YinTongJinRong.mvp.new_contact.AddBankCardContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.RequestBody;

public class AddBankCardPresenter implements AddBankCardContact.Presenter{

    /**
     * Must be a MyActivity at runtime, because both requests cast it for HttpObserver.
     */
    AddBankCardContact.View view;
    public AddBankCardPresenter(AddBankCardContact.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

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
    public void getCode(RequestBody body) {

    }

    @Override
    public void addBankCardFirst(RequestBody body) {
        // The string delivered on success goes unchanged to addBankCardNext, which is the only
        // link between this first step and what the view does next.
        Http.http.createApi(UserApi.class).addBankCardFirst(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity)view, new RequestCallBack<String>() {
                    @Override
                    public void success(String requestno) {
                        view.addBankCardNext(requestno);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void bankLists() {
        // The bank list is passed on as received, including an empty list, with no filtering or
        // sorting.
        Http.http.createApi(UserApi.class).getSupportBankList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity)view, new RequestCallBack<List<Bank>>() {
                    @Override
                    public void success(List<Bank> list) {
                        view.getBankListSuccess(list);
                    }

                    @Override
                    public void fail(int i, String s) {
                        ToastUtils.show(s);
                    }
                }));
    }
}
