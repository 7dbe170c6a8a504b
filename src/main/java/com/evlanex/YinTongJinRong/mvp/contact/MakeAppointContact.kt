/*
 * Pairs a View with a Presenter offering six requests. The View receives appointment data, a card
 * list, a failure string, a login hint or a pay number. appointSchedule and bankCardLists take
 * string maps, while appointRegister, registerPay, consumeSms and replaceNo take a prebuilt
 * RequestBody. The outer interface extends nothing.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointData
import com.evlanex.YinTongJinRong.mvp.model.entity.MyBankCardListData
import okhttp3.RequestBody

interface MakeAppointContact {

    interface View: BaseView{
        fun setAppointData(appointData: AppointData.Appoint)
        fun setList(list: List<MyBankCardListData.MyBankCardData>)
        fun setListFail(errOrEmp: String)
        fun setToLogin(loginHint: String)
        fun setGoPay(payNo: String)
    }

    interface Presenter: BasePresenter{
        fun appointSchedule(map: Map<String, String>)
        fun appointRegister(route: RequestBody)
        fun registerPay(route: RequestBody)
        fun bankCardLists(map: Map<String, String>)
        fun consumeSms(route: RequestBody)
        fun replaceNo(route: RequestBody)
    }
}
