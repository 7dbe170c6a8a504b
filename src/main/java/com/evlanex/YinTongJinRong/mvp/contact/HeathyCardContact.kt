/*
 * Pairs a View that receives a UserInfoData.UserInfo or a login hint with a Presenter whose single
 * fetch takes no arguments. The outer interface extends IListener.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.UserInfoData

interface HeathyCardContact : IListener {

    interface View: BaseView{
        fun setUserInfoData(appointData: UserInfoData.UserInfo)
        fun setToLogin(loginHint: String)
    }

    interface Presenter: BasePresenter {
        fun getUserInfo()
    }
}
