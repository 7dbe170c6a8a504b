/*
 * Contract for the user's bank cards: the presenter loads the list, with a flag for showing
 * loading, and unbinds a card by id.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.BankCardBean;

import java.util.List;

public interface BankCardListContact {

    interface View extends NewBaseView {
        void getMyBankCardListSuccess(List<BankCardBean> list);
        /**
         * Takes no data, so the view must reload or update its own list after an unbind.
         */
        void unbindSuccess();
    }

    interface Presenter extends BasePresenter {
        void getMyBankCardList(boolean isShowLoading);
        void unbindBankCard(String id);
    }
}
