/*
 * Contract for a news list: getNewsList returns nothing, so the NewsBean entries reach the screen
 * only through getNewsListSuccess.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.NewsBean;

import java.util.List;

public interface NewsContact {
    interface Presenter extends BasePresenter {
        void getNewsList();
    }

    interface View extends NewBaseView {
        void getNewsListSuccess(List<NewsBean> list);
    }
}
