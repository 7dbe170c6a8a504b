/*
 * Sends a logout request and ignores its outcome: both the success and the failure callbacks have
 * empty bodies.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.mvp.contact.LoginOutContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.CallBackData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoginOutPresenter(val view: LoginOutContact.View)
    : LoginOutContact.Presenter {

    override fun loginOut(map: Map<String, String>) {
        RetrofitHelper.getService.loginOut(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity, false) {
                    override fun onSuccees(t: CallBackData) {
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {

                    }
                })
    }

    /**
     * Contract hooks with empty bodies; no subscription is stored or disposed.
     */
    override fun detach() {
    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {
    }

    override fun start() {


    }

}
