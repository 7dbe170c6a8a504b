/*
 * Loads the report list for a view hosted in a fragment. reportLists sends the query map to
 * ReportApi through CommonSchedulers.INSTANCE.io2main() and an HttpObserver. Success hands the
 * ReportBean list to setList, and failure goes to showErrorMsg.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.evlanex.YinTongJinRong.common.MyFragment;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.ReportApi;
import com.evlanex.YinTongJinRong.http.response.ReportBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.SeeDoctorReportListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class SeeDoctorReportListPresenter implements SeeDoctorReportListContact.Presenter {

    /**
     * Cast to MyFragment rather than MyActivity, unlike the other presenters here, and only when
     * loading is shown.
     */
    SeeDoctorReportListContact.View view;

    public SeeDoctorReportListPresenter(SeeDoctorReportListContact.View view) {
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
    public void reportLists(Map<String, String> map, boolean shouldShowLoading) {
        Http.Companion.getHttp().createApi(ReportApi.class).getReportList(map)
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<List<ReportBean>>(shouldShowLoading?(MyFragment) view:null,new RequestCallBack<List<ReportBean>>() {
                    @Override
                    public void success(List<ReportBean> result) {
                        view.setList(result);
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        view.showErrorMsg(failMsg);
                    }
                }));
    }


}
