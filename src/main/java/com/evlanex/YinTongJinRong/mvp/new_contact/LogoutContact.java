/*
 * Contract for ending a session: the presenter offers logout and account removal, and each has its
 * own view success callback.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;

/**
 * 数据来源的Callback，需要活动来实现。
 */
public interface LogoutContact {

    interface View {
        void logoutSuccess();

        void logoffSuccess();
    }

    interface Presenter extends BasePresenter{

        /**
         * 退出登陆
         */
        void logout();

        /**
         * 注销账户
         */
        void logoff();
    }
}
