/*
 * Pairs a View that receives a UserInfoData.UserInfo with a Presenter exposing one getUserInfo
 * request that takes no arguments. Unlike in HeathyCardContact, this View has no login-hint
 * callback.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.entity.UserInfoData

interface MineFragmentContact {

    interface View: BaseView{
        fun setUserInfoData(appointData: UserInfoData.UserInfo)
    }

    interface Presenter: BasePresenter {
        fun getUserInfo()
    }
}
