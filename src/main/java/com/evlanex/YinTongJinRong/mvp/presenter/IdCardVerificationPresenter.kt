/*
 * Drives identity-card verification: it fetches the supported certificate types, uploads the card
 * images for each side, and submits the real-name request. Each request runs on the io scheduler
 * and is delivered on the main thread through a BaseObserver built from the view cast to
 * AppCompatActivity, so the view must be an activity. Replies are sorted by msg: messages
 * containing "token" log the user out and call setToLogin. Other replies either go to a view
 * callback or become a toast. A successful real-name reply also stores an "auth" flag, sends a
 * broadcast and replaces the screen with HaveRealNameActivity.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.hjq.toast.ToastUtils
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.extensions.saveValue
import com.evlanex.YinTongJinRong.mvp.contact.IdCardVerficationContact
import com.evlanex.YinTongJinRong.mvp.model.RequestBodyUtil
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.CallBackData
import com.evlanex.YinTongJinRong.mvp.model.entity.CertificatesTypeData
import com.evlanex.YinTongJinRong.mvp.view.new_activity.HaveRealNameActivity
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class IdCardVerificationPresenter(val view: IdCardVerficationContact.View) : IdCardVerficationContact.Presenter {

    override fun getCertificatesType() {
        RetrofitHelper.getService.getSupportCertificatesType("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CertificatesTypeData>(view as AppCompatActivity) {
                    override fun onSuccees(t: CertificatesTypeData) {
                        // the view is expected to be an activity
                        view as AppCompatActivity
                        if (t.msg == "success") {
                            // A null or empty list only shows a toast; the view gets no callback,
                            // so it keeps whatever types it had.
                            if (t.data != null && t.data.size > 0)
                                view.getCertificatesTypeSuccess(t.data)
                            else
                                AppUtil.showToast("\u652f\u6301\u8bc1\u4ef6\u5217\u8868\u6ca1\u6709\u6570\u636e")
                        } else if (t.msg.contains("token")) {
                            loginOutState(view as Context)
                            view.setToLogin(t.msg)
                        } else {
                            AppUtil.showToast(t.msg)
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        // Any failure shows the throwable's toString as a toast, whether or not it
                        // was a network error.
                        ToastUtils.show("$e")
                    }

                })
    }

    /**
     * The token check runs before the side check, so a token reply logs out for either side. A
     * side other than "front" or "back" gets no callback on success or failure. For example, side
     * "back" with msg "ok" calls setBackSuccess("ok").
     */
    override fun upLoadIdCard(file: File, side: String, code: String) {
        RetrofitHelper.getService.upload(RequestBodyUtil.fileToMultipartBodyPart(file)
                , side, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                    override fun onSuccees(t: CallBackData) {
                        view as AppCompatActivity
                        if (t.msg.contains("token")) {
                            loginOutState(view as Context)
                            view.setToLogin(t.msg)
                        } else if (side == "front") {
                            view.setFrontSuccess(t.msg)
                        } else if (side == "back") {
                            view.setBackSuccess(t.msg)
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        view as AppCompatActivity
                        if (side == "front") {
                            // On failure, the literal "error" goes through the same callback as a
                            // success message, so the view must treat that string as the failure
                            // marker.
                            view.setFrontSuccess("error")
                        } else if (side == "back") {
                            view.setBackSuccess("error")
                        }
                    }

                })
    }

    /**
     * On success the order is: broadcast under the key "PatientListActivity", store auth as true,
     * show a toast, open HaveRealNameActivity, then finish this activity. The flag is written
     * before the screen closes.
     */
    override fun real_name(route: RequestBody) {
        RetrofitHelper.getService.real_name(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                    override fun onSuccees(t: CallBackData) {
                        view as AppCompatActivity
                        if (t.msg == "success") {
                            ListenerManager.getInstance().sendBroadCast("PatientListActivity")
                            (view as Context).saveValue("auth", true)
                            AppUtil.showToast(R.string.authentication_success)
                            (view as Context).startActivity<HaveRealNameActivity>()
                            (view as AppCompatActivity).finish()
                        } else if (t.msg.contains("token")) {
                            loginOutState(view as Context)
                            view.setToLogin(t.msg)
                        } else if (t.msg.contains("\u683c\u5f0f\u9519\u8bef")) {
                            AppUtil.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7")
                        } else {
                            AppUtil.showToast(t.msg)
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        // Only network errors show a toast; any other failure leaves the screen
                        // unchanged and silent.
                        if (isNetWorkError) {
                            view as AppCompatActivity
                            AppUtil.showToast(R.string.network_wrong)
                        }
                    }

                })
    }

    /**
     * Lifecycle and disposable hooks have empty bodies; the presenter keeps no state.
     */
    override fun start() {
    }

    override fun detach() {
    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {
    }

}
