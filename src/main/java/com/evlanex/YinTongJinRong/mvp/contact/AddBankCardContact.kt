/*
 * Pairs a View that receives a nullable string, a login hint and a list of ChooseBankData.BankData
 * with a Presenter whose three requests each take a prebuilt OkHttp RequestBody. The outer
 * interface extends IListener.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.ChooseBankData
import okhttp3.RequestBody

interface AddBankCardContact : IListener {

    interface View : BaseView {
        fun setAddBankStr(htmStr: String?)
        fun setToLogin(loginHint: String)
        fun setBankList(list: List<ChooseBankData.BankData>)
    }

    interface Presenter : BasePresenter {
        fun getCode(route: RequestBody)
        fun addBankCard(route: RequestBody)
        fun bankLists(route: RequestBody)
    }
}
