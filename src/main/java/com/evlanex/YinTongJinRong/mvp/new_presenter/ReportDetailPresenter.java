/*
 * Fetches the detail of one report for a view. getReportDetail sends the query map to ReportApi,
 * applies CommonSchedulers.INSTANCE.io2main() and subscribes an HttpObserver bound to the view
 * cast to MyActivity. Success passes the ReportDetailBean to getReportDetailSuccess. Failure goes
 * to view.showErrorMsg instead of a toast, leaving the view to decide how to show it.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.ReportApi;
import com.evlanex.YinTongJinRong.http.response.ReportDetailBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.ReportDetailContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class ReportDetailPresenter implements ReportDetailContact.Presenter {

    /**
     * Must be a MyActivity, because getReportDetail casts it for the HttpObserver.
     */
    ReportDetailContact.View view;

    public ReportDetailPresenter(ReportDetailContact.View view) {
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
    public void getReportDetail(Map<String, String> map) {
        // The map's keys and values are forwarded unchanged as the request parameters.
        Http.Companion.getHttp().createApi(ReportApi.class).getReportDetail(map)
                .compose(CommonSchedulers.INSTANCE.io2main())
                .subscribe(new HttpObserver<ReportDetailBean>((MyActivity) view,new RequestCallBack<ReportDetailBean>() {
                    @Override
                    public void success(ReportDetailBean result) {
                        view.getReportDetailSuccess(result);
                    }
                    @Override
                    public void fail(int code, String failMsg) {
                        view.showErrorMsg(failMsg);
                    }
                }));
    }


}
