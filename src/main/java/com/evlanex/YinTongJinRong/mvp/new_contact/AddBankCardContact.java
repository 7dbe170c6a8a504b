/*
 * Contract for adding a bank card: the presenter's card and code calls take prebuilt OkHttp
 * request bodies, bankLists takes nothing, and the view receives either an id string or a list of
 * banks.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.Bank;

import java.util.List;

import okhttp3.RequestBody;

public interface AddBankCardContact {

    interface View extends NewBaseView {
        void addBankCardNext(String id);
        void getBankListSuccess(List<Bank> list);
    }

    interface Presenter extends BasePresenter {
        void addBankCardFirst(RequestBody params);
        void getCode(RequestBody params);
        void bankLists();
    }
}
