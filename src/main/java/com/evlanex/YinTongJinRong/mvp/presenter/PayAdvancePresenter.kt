/*
 * Loads the user's bank cards and starts a prepayment, pushing each reply into the view. Both
 * requests run on the io scheduler, report on the main thread and go through BaseObserver.
 * BaseObserver is given the view cast to AppCompatActivity, so the view must be one. No
 * subscriptions are recorded, so detach and unDisposable leave requests that are still running
 * untouched.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.EMPTY
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.extensions.saveValue
import com.evlanex.YinTongJinRong.mvp.contact.PayAdvanceContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.CallBackData
import com.evlanex.YinTongJinRong.mvp.model.entity.MyBankCardListData
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class PayAdvancePresenter(val view: PayAdvanceContact.View) : PayAdvanceContact.Presenter {

    override fun start() {
    }

    override fun detach() {
    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {
    }

    /**
     * The map is passed unchanged to myBankCardLists.
     */
    override fun bankCardLists(map: Map<String,String>) {
        RetrofitHelper.getService.myBankCardLists(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<MyBankCardListData>(view as AppCompatActivity) {
                override fun onSuccees(data: MyBankCardListData) {
                    // Branches are checked in order. A non-empty "success" reply shows the cards.
                    // A msg with "token" forces login and clears the login state. The verification
                    // marker text forces login and sets "auth" to false. For example, msg
                    // "success" with an empty list passes the first three checks and reaches
                    // setListFail(EMPTY).
                    if (data.msg == "success" && !data.data.isEmpty()) {
                        view.setList(data.data)
                    } else if (data.msg.contains("token")) {
                        view.setToLogin(data.msg)
                        (view as Context).loginOutState()
                    } else if (data.msg.contains("请先实名认证")) {
                        view.setToLogin(data.msg)
                        (view as Context).saveValue("auth", false)
                    } else if (data.msg == "success" && data.data.isEmpty()) {
                        view.setListFail(EMPTY)
                    } else {
                        // Any other reply shows the server's msg text itself as the toast.
                        AppUtil.showToast(data.msg)
                    }
                }

                // Only network errors produce a toast. Other failures give no feedback.
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    if (isNetWorkError) {
                        AppUtil.showToast(R.string.network_wrong)
                    }
                }
            })
    }

    /**
     * Sends the request body to prepayCharge. Only a msg exactly equal to "success" hands
     * data.data to setGoPay, and any other msg is shown as a toast.
     */
    override fun prepayCharge(route: RequestBody) {

        RetrofitHelper.getService.prepayCharge(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                override fun onSuccees(data: CallBackData) {
                    if (data.msg == "success") {
                        view.setGoPay(data.data)
                    } else {
                        AppUtil.showToast(data.msg)
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    if (isNetWorkError) {
                        AppUtil.showToast(R.string.network_wrong)
                    }
                }
            })
    }
}
