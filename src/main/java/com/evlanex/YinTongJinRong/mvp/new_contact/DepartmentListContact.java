/*
 * Contract for a department list: the presenter loads departments filtered by string parameters,
 * and the view receives the result as a plain list.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.DepartmentBean;

import java.util.List;
import java.util.Map;

public interface DepartmentListContact {

    interface View extends NewBaseView {
        void setList(List<DepartmentBean> list);
    }

    interface Presenter extends BasePresenter {
        void getList(Map<String, String> params, boolean isFor);
    }
}
