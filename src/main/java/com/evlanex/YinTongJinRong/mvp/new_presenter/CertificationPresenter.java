/*
 * Loads a type list, uploads an image file with extra parameters, and submits a real-name request,
 * all through UserApi, reporting the results to the view. Each call builds its own chain, and
 * every observer gets the view cast to MyActivity, so the view must be a MyActivity. The calls
 * handle failure differently: the type-list and real-name calls show the error directly as a
 * toast, while an upload failure goes through view.showErrorMsg.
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
import com.evlanex.YinTongJinRong.http.response.UploadBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.CertificationContact;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class CertificationPresenter implements CertificationContact.Presenter {
    /**
     * The shared target of every callback. It is also handed to every observer as its activity.
     */
    CertificationContact.View view;
    public CertificationPresenter(CertificationContact.View view){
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

    /**
     * Makes the same request with the same handling as ChooseTypePresenter.getTypeList, so keep
     * the two in step. The type string is passed through unchanged, and errors go to a toast
     * rather than the view.
     */
    @Override
    public void getTypeList(String type) {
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

    @Override
    public void upLoadImageFile(File file, Map<String, String> paramsMap) {
        // RequestBodyUtil turns the file into a multipart part, and paramsMap is sent alongside it
        // unchanged.
        Http.http.createApi(UserApi.class)
                .uploadNew(
                        RequestBodyUtil.fileToMultipartBodyPart(file),
                        paramsMap)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<UploadBean>() {
                    @Override
                    public void success(UploadBean data) {
                        // Reads "side" back from the same map the request was sent with. The
                        // caller must put that key in paramsMap, or the view receives null for the
                        // side. The map is captured rather than copied, so any change the caller
                        // makes to it before the response arrives changes the side that is
                        // reported.
                        view.uploadImageSuccess(file,paramsMap.get("side"),data);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
                    }
                }));
    }

    @Override
    public void realName(RequestBody requestBody) {
        // The caller builds the whole body, and this method only sends it to savePatientInfo. The
        // returned String is ignored apart from triggering realNameSuccess.
        Http.http.createApi(UserApi.class)
                .savePatientInfo(requestBody)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.realNameSuccess();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }
}
