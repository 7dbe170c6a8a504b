/*
 * Fetches the type list for a given type string from UserApi and passes it to the view. Each call
 * builds its own chain, and the observer always gets the view cast to MyActivity, so the view must
 * be a MyActivity. Errors are shown as a toast rather than passed to the view.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.TypeBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.ChooseTypeContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ChooseTypePresenter implements ChooseTypeContact.Presenter {
    ChooseTypeContact.View view;
    public ChooseTypePresenter(ChooseTypeContact.View view){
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
    public void getTypeList(String type) {
        // Makes the same request with the same handling as CertificationPresenter.getTypeList, so
        // when one changes, keep the other in step.
        Http.http.createApi(UserApi.class)
                .getTypeList(type)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<List<TypeBean>>() {
                    @Override
                    public void success(List<TypeBean> data) {
                        view.getTypeListSuccess(data);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }
}
