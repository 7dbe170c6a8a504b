/*
 * Pairs a View that takes a card list, a failure string, a pay number or a login hint with a
 * Presenter. The Presenter fetches cards by string map and sends its order-create and refund
 * requests as a RequestBody.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.MyBankCardListData
import okhttp3.RequestBody

interface CostDetailContact : IListener {

    interface View : BaseView{
        fun setList(list: List<MyBankCardListData.MyBankCardData>)
        fun setListFail(errOrEmp: String)
        fun setGoPay(payNo: String)
        fun setToLogin(loginHint: String)
    }

    interface Presenter : BasePresenter{
        fun bankCardLists(map: Map<String, String>)
        fun outOrderCreate(route: RequestBody)
        fun refund(route: RequestBody)
    }
}
