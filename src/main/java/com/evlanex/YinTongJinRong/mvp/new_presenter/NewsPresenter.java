/*
 * Loads the news list through MainApi.getNewsList and hands it to the view, or hands the failure
 * message to view.showErrorMsg. The HttpObserver gets the callback alone, so the view is never
 * cast to an activity.
 */
package com.evlanex.YinTongJinRong.mvp.new_presenter;

import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.response.NewsBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.NewsContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class NewsPresenter implements NewsContact.Presenter {
    /**
     * Private and assigned only in the constructor; both callbacks read it, so it must not be
     * null.
     */
    private NewsContact.View view;

    public NewsPresenter(NewsContact.View view){
        this.view = view;
    }


    @Override
    public void getNewsList() {
        Http.http
                .createApi(MainApi.class)
                .getNewsList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<List<NewsBean>>() {
                    @Override
                    public void success(List<NewsBean> bean) {
                        view.getNewsListSuccess(bean);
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
