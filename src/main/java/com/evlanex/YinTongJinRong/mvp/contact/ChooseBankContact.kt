/*
 * Declares the bank-choosing pair: the presenter loads banks from a RequestBody, and the view
 * receives a list, a failure string or a login hint.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.ChooseBankData

import okhttp3.RequestBody

/**
 * Only the outer interface extends IListener; the nested Presenter and View do not inherit it.
 */
interface ChooseBankContact: IListener{
    interface Presenter : BasePresenter {
        fun bankLists(route: RequestBody)
    }

    interface View : BaseView {
        fun setList(list: List<ChooseBankData.BankData>)
        fun setListFail(errOrEmp: String)
        fun setToLogin(loginHint:String)
    }
}
