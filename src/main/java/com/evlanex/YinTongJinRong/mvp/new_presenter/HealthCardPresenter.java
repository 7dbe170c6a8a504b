/*
 * Loads the patient list, one patient's info, and the count of supported hospitals from UserApi,
 * and reports each result to the view. All three observers are built from the callback alone, with
 * no activity, so the view is never cast to MyActivity here. Each call is independent. The two
 * single-object requests check for a null payload and substitute a toast or a zero count instead
 * of passing null on.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.UserInfoBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.HealthCardContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class HealthCardPresenter implements HealthCardContact.Presenter {
    HealthCardContact.View view;
    public HealthCardPresenter(HealthCardContact.View view){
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
    public void getPatientList(boolean isShowLoading) {
        // The list goes to the view as received, and failures go through view.showErrorMsg.
        Http.http.createApi(UserApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> data) {
                        view.getPatientListSuccess(data);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
                    }
                }));
    }

    @Override
    public void getPatientHealthCardId(String hcid) {
        // hcid is passed unchanged to getPatientInfo, and the response is typed as a UserInfoBean,
        // not a PatientBean.
        Http.http.createApi(UserApi.class)
                .getPatientInfo(hcid)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<UserInfoBean>() {
                    @Override
                    public void success(UserInfoBean data) {
                        // A successful response can still carry a null payload. In that case a
                        // fixed toast is shown and getPatientHealthCardIdSuccess is not called, so
                        // the view gets no callback at all.
                        if(data!=null){
                            view.getPatientHealthCardIdSuccess(data);
                        }else{
                            ToastUtils.show("获取电子健康卡失败");
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
                    }
                }));
    }

    @Override
    public void getSupportHospitalCount() {
        Http.http.createApi(UserApi.class)
                .getSupportHospitalCount()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> data) {
                        if(data!=null){
                            // The count is read from the key "num" and suffixed with "家", so
                            // {"num":"12"} gives "12家". A map without "num" yields "null家",
                            // because string concatenation renders null as "null".
                            view.getSupportHospitalCountSuccess(data.get("num")+"家");
                        }else{
                            // A null payload is reported as "0家", so the view always receives a
                            // string.
                            view.getSupportHospitalCountSuccess("0家");
                        }

                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
                    }
                }));
    }
}
