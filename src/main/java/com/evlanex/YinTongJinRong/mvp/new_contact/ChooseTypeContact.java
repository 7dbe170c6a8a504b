/*
 * Contract for choosing a type: the presenter loads a type list selected by a type string, and the
 * view receives that list.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.TypeBean;

import java.util.List;

public interface ChooseTypeContact {

    interface View extends NewBaseView {
        void getTypeListSuccess(List<TypeBean> list);
    }

    interface Presenter extends BasePresenter {
        void getTypeList(String type);
    }
}
