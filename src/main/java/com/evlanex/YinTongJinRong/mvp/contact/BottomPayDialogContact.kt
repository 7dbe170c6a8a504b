/*
 * Declares the presenter and view pair for a bottom payment dialog. The presenter side loads bank
 * cards, requests SMS codes, submits payments, checks for a token and queries a payment result.
 * The view side receives the results through callbacks. Most requests take an okhttp3 RequestBody,
 * and several also take the Dialog they act for.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import android.app.Dialog

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.entity.MyBankCardListData

import okhttp3.RequestBody

interface BottomPayDialogContact {
    interface Presenter: BasePresenter{
        fun bankCardLists(map: Map<String, String>)
        fun hospitalPrepaySms(route: RequestBody,dialog : Dialog)
        fun hospitalPrepayPay(route: RequestBody,dialog : Dialog)
        fun outPatientPrePaySms(route: RequestBody,dialog : Dialog)
        fun outPatientPrepayPay(route: RequestBody,dialog : Dialog)
        fun registerPay(route: RequestBody,dialog : Dialog)
        fun consumeSms(route: RequestBody,dialog : Dialog)
        fun toPayAndOpen(requestBody: RequestBody)
        fun goToBankQueryPayResult(payNo: String)
        fun isHasToken(bankCardId: String)
    }

    interface View: BaseView{
        fun setList(list: List<MyBankCardListData.MyBankCardData>)
        fun goToPay()
        fun getSmsSuccess()
        /**
         * Failure callbacks carry a message string; their success counterparts take no arguments.
         */
        fun getSmsError(hint:String)
        fun paySuccess()
        fun payFailed(error:String)
        fun goToLogin(loginHint:String)
        fun toPayAndOpenResult(htmlStr : String)
        fun queryPayResultSuccess()
        fun queryPayResultFailed(msg:String)
        /**
         * Receives a plain Boolean answer to the bankCardId check made through isHasToken.
         */
        fun isHasTokenResult(isHasToken: Boolean)
    }
}
