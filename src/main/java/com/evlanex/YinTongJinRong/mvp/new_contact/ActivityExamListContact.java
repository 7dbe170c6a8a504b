/*
 * Contract pairing a view and a presenter for an exam list: the presenter's getList takes no
 * arguments, and the view method takes the resulting list of ExamBean.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.ExamBean;

import java.util.List;

public interface ActivityExamListContact {

    interface View extends NewBaseView{
        void getListSuccess(List<ExamBean> list);
    }
    interface Presenter extends BasePresenter {
        void getList();
    }
}
