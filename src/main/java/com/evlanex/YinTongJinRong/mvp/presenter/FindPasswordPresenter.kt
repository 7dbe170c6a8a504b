/*
 * Drives the two steps of password recovery: requesting a reset code, then submitting the new
 * password. Both requests go through RetrofitHelper's service on the io scheduler and are handled
 * on the Android main thread by a BaseObserver built from the view cast to AppCompatActivity. The
 * first step only starts the countdown button it is given once the server accepts, and the second
 * step, on success, sends the user back to login with push turned off and the stored values
 * cleared. Any non-success msg is shown as a toast, and only network failures produce the network
 * toast.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.igexin.sdk.PushManager
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.clearValue
import com.evlanex.YinTongJinRong.mvp.contact.FindPasswordContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.CallBackData
import com.evlanex.YinTongJinRong.mvp.view.new_activity.LoginActivity
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil
import com.evlanex.YinTongJinRong.mvp.view.widget.CountdownButton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.internals.AnkoInternals

import okhttp3.RequestBody

class FindPasswordPresenter(val view: FindPasswordContact.View) : FindPasswordContact.Presenter {

    override fun start() {}

    override fun detach() {}

    /**找回密码第一步*/
    override fun resetSms(route: RequestBody, obtain_code: CountdownButton) {
        RetrofitHelper.getService.resetSms(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {

                    override fun onSuccees(data: CallBackData) {
                        if (data.msg == "success") {
                            // The countdown begins only after the server accepts the request; on
                            // any other msg the button stays as it was and the msg is shown
                            // instead.
                            obtain_code.start()
                        } else {
                            AppUtil.showToast((data.msg))
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) AppUtil.showToast(R.string.network_wrong)
                    }
                })
    }


    /**找回密码第二步*/
    override fun resetPassword(route: RequestBody) {
        RetrofitHelper.getService.resetPassword(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {

                    override fun onSuccees(data: CallBackData) {
                        view as AppCompatActivity
                        if (data.msg == "success") {
                            // On success the login screen is opened and listeners hear
                            // "loginSuccess" and "haveRead" before this activity closes.
                            AnkoInternals.internalStartActivity(view, LoginActivity::class.java, arrayOf())
                            ListenerManager.getInstance().sendBroadCast("loginSuccess")
                            // turnOffPush and clearValue both take the activity as context, so
                            // they run before finish() at the end of this branch.
                            PushManager.getInstance().turnOffPush(view)
                            ListenerManager.getInstance().sendBroadCast("haveRead")
                            view.clearValue()
                            (view as AppCompatActivity).finish()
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
