/*
 * Presenter for the add patient form: it loads a type list for a given code, uploads an image
 * file, and saves the patient from a prepared request body. Each request goes through Http.http
 * with UserApi and reports back to the view. An upload failure goes to view.showErrorMsg, while
 * failures of the other two requests only show a toast.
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
import com.evlanex.YinTongJinRong.mvp.new_contact.AddPatientContact;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class AddPatientPresenter implements AddPatientContact.Presenter{

    /**
     * Cast to MyActivity for every request, so the implementing view has to be an activity.
     */
    AddPatientContact.View view;
    public AddPatientPresenter(AddPatientContact.View view) {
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
    public void getTypeList(String code) {
        // The code argument is sent as is, and an empty result list is still delivered to
        // getTypeListSuccess.
        Http.http.createApi(UserApi.class).getTypeList(code)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity)view, new RequestCallBack<List<TypeBean>>() {
                    @Override
                    public void success(List<TypeBean> list) {
                        view.getTypeListSuccess(list);
                    }

                    @Override
                    public void fail(int i, String s) {
                        ToastUtils.show(s);
                    }
                }));
    }

    @Override
    public void upLoadImageFile(File file, Map<String, String> map) {
        // RequestBodyUtil turns the file into a multipart part, and the map goes along as the
        // other request parameters; the same map is read again on success.
        Http.http.createApi(UserApi.class).uploadNew(RequestBodyUtil.fileToMultipartBodyPart(file), map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity)view, new RequestCallBack<UploadBean>() {
                    @Override
                    public void success(UploadBean uploadBean) {
                        // Hands back the original file and the map's "side" value together with
                        // the server's UploadBean, so the view can match the result to its upload;
                        // if the map has no "side" key, the view gets null.
                        view.uploadImageSuccess(file, map.get("side"), uploadBean);
                    }

                    @Override
                    public void fail(int i, String s) {
                        view.showErrorMsg(s);
                    }
                }));
    }

    @Override
    public void addPatient(RequestBody body) {
        Http.http.createApi(UserApi.class).savePatientInfo(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity)view, new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        // The server's string result is ignored; only the fact of success reaches
                        // the view.
                        view.addPatientSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }
}
