/*
 * Pairs a View receiving a card list, a failure string, a login hint or a pay number with a
 * Presenter that fetches cards by string map and sends prepayCharge as a RequestBody. The outer
 * interface extends IListener.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.MyBankCardListData
import okhttp3.RequestBody

interface PayAdvanceContact : IListener {

    interface View: BaseView{
        fun setList(list: List<MyBankCardListData.MyBankCardData>)
        fun setListFail(errOrEmp: String)
        fun setToLogin(loginHint: String)
        fun setGoPay(payNo: String)
    }

    interface Presenter: BasePresenter {
        fun prepayCharge(route: RequestBody)
        fun bankCardLists(map: Map<String, String>)
    }
}
