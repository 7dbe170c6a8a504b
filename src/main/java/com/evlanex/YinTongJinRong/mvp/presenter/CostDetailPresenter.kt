/*
 * Sends the cost-detail screen's three requests (bank-card list, order creation and refund)
 * through RetrofitHelper's service, running each on the io scheduler and delivering the result on
 * the Android main thread. Each response is routed by its msg text: "success" leads to a view
 * callback, a msg containing "token" sends the user to login and clears the login state, and any
 * other text is shown as a toast. The view must be an AppCompatActivity, because it is cast to one
 * to build each BaseObserver and to call the activity extensions. No state is kept between calls.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.EMPTY
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.extensions.saveValue
import com.evlanex.YinTongJinRong.mvp.contact.CostDetailContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.CallBackData
import com.evlanex.YinTongJinRong.mvp.model.entity.MyBankCardListData
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class CostDetailPresenter(val view: CostDetailContact.View) : CostDetailContact.Presenter {

    override fun start() {}

    override fun detach() {}

    /**我的银行卡*/
    override fun bankCardLists(map: MutableMap<String, String>) {
        RetrofitHelper.getService.myBankCardLists(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<MyBankCardListData>(view as AppCompatActivity) {

                    // Branches are tested top to bottom, so a msg containing both "token" and the
                    // verification prompt takes the token branch, and a "success" reply with an
                    // empty list skips the first branch and reaches setListFail(EMPTY).
                    override fun onSuccees(data: MyBankCardListData) {
                        // Smart-casts view so the activity extensions loginOutState and saveValue,
                        // and the view methods, can be called on the same reference.
                        view as AppCompatActivity
                        if (data.msg == "success" && data.data.isNotEmpty()) {
                            view.setList(data.data)
                        } else if (data.msg.contains("token")) {
                            view.setToLogin(data.msg)
                            view.loginOutState()
                        } else if (data.msg.contains("请先实名认证")) {
                            view.setToLogin(data.msg)
                            // Stores false under the "auth" key when the server asks for real-name
                            // verification first, after sending the user to login with that
                            // message.
                            view.saveValue("auth", false)
                        } else if (data.msg == "success" && data.data.isEmpty()) {
                            view.setListFail(EMPTY)
                        } else {
                            AppUtil.showToast((data.msg))
                        }
                    }

                    // Only network errors produce a toast here; any other failure shows nothing
                    // from this override.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) AppUtil.showToast(R.string.network_wrong)
                    }
                })
    }

    /**生成我的订单*/
    override fun outOrderCreate(route: RequestBody) {
        RetrofitHelper.getService.outOrderCreate(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {

                    override fun onSuccees(data: CallBackData) {
                        view as AppCompatActivity
                        // Only an exact "success" opens payment with the returned data; a
                        // different msg never reaches setGoPay.
                        if (data.msg == "success") {
                            view.setGoPay(data.data)
                        } else if (data.msg.contains("token")) {
                            view.setToLogin(data.msg)
                            view.loginOutState()
                        } else {
                            AppUtil.showToast((data.msg))
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) AppUtil.showToast(R.string.network_wrong)
                    }
                })
    }

    /**订单退款*/
    override fun refund(route: RequestBody) {
        RetrofitHelper.getService.refund(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {

                    override fun onSuccees(data: CallBackData) {
                        view as AppCompatActivity
                        if (data.msg == "success") {
                            // Notifies listeners registered under "PatientListActivity" before
                            // this screen finishes, so they learn of the refund while it closes.
                            ListenerManager.getInstance().sendBroadCast("PatientListActivity")
                            (view as AppCompatActivity).finish()
                        } else if (data.msg.contains("token")) {
                            view.setToLogin(data.msg)
                            view.loginOutState()
                        } else if (data.msg.contains("payNo")) {
                            AppUtil.showToast(data.msg.replace("payNo:", ""))
                        } else {
                            AppUtil.showToast((data.msg))
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) AppUtil.showToast(R.string.network_wrong)
                    }
                })
    }


    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {
    }

}
