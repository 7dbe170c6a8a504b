/*
 * Pairs a presenter that asks for all messages to be marked read with a view that is told when
 * this succeeds.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;

public interface MessageContact {

    interface Presenter extends BasePresenter {
        void readAllMsg();
    }

    interface View extends NewBaseView {
        void readAllMsgSuccess();
    }
}
