/*
 * Pairs a View taking a card list, a failure string or a login hint with a Presenter offering two
 * card-list requests over the same string map. The outer interface extends IListener.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.MyBankCardListData

interface BankCardListContact : IListener {

    interface View: BaseView{
        fun setList(list: List<MyBankCardListData.MyBankCardData>)
        fun setListFail(errOrEmp: String)
        fun setToLogin(loginHint: String)
    }

    interface Presenter: BasePresenter{
        fun bankCardLists(map: Map<String,String>)
        fun bankCardListsNoDialog(map: Map<String,String>)
    }
}
