/*
 * Fetches the user's bank cards and unbinds a card through UserApi, and hands each outcome back to
 * the view it was built with. Each call builds its own request chain and subscribes an
 * HttpObserver whose RequestCallBack forwards either the data or the error message to the view.
 * Nothing else is stored, so the two calls can be made in any order.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.BankCardBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.BankCardListContact;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardListPresenter implements BankCardListContact.Presenter {
    /**
     * The only state. It receives every callback and is also cast to MyActivity for the observer,
     * so it must be a MyActivity whenever a cast happens, or a ClassCastException is thrown before
     * subscribe.
     */
    BankCardListContact.View view;
    public BankCardListPresenter(BankCardListContact.View view){
        this.view = view;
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
    public void start() {

    }

    @Override
    public void getMyBankCardList(boolean isShowLoading) {
        // The observer gets the view as a MyActivity only when isShowLoading is true. When it is
        // false the observer gets null, so no cast is made for that call.
        Http.http.createApi(UserApi.class)
                .getMyBankCardList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowLoading?((MyActivity)view):null,new RequestCallBack<List<BankCardBean>>() {
                    @Override
                    public void success(List<BankCardBean> data) {
                        view.getMyBankCardListSuccess(data);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
                    }
                }));
    }

    @Override
    public void unbindBankCard(String bankCardId) {
        // The card id is sent under the key "userBankCardId". RequestBodyUtil wraps this one-entry
        // map into the request body.
        Map<String,Object> params = new HashMap<>();
        params.put("userBankCardId",bankCardId);
        Http.http.createApi(UserApi.class)
                .unbindBankCard(RequestBodyUtil.creatJsonRequestBody(params))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view),new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        // The String payload is ignored, so any success response, whatever its
                        // body, is reported as unbindSuccess.
                        view.unbindSuccess();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
                    }
                }));
    }
}
