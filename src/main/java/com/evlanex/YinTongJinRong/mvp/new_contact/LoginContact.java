/*
 * Contract for login: the presenter offers password and WeChat login from parameter maps, and the
 * view gets success, failure with a message, or a bind-phone request.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;

import java.util.Map;

/**
 * 数据来源的Callback，需要活动来实现。
 */
public interface LoginContact {

    /**
     * Unlike most contracts here, this view does not extend NewBaseView, so it declares its own
     * failure callback.
     */
    interface View {
        void onLoginSuccess();

        void onLoginFailed(String message);

        /**
         * 微信登录成功，但绑定的手机号为空，需要去绑定手机
         */
        void onLoginNeedBindPhone();
    }

    interface Presenter extends BasePresenter{

        /**
         * 普通登录
         */
        void toLogin(Map<String, Object> params);

        /**
         * 微信登录
         */
        void toWXLogin(Map<String, Object> params);
    }
}
