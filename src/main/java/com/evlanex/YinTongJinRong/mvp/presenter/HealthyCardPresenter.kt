/*
 * Fetches the user's profile on the IO scheduler and handles the reply on the main thread, routing
 * it by its msg text. A success reply hands the data to the view, and a token message logs out and
 * sends the user to login. A message containing 实名认证 sends the user to login and stores auth as
 * false, and any other text is shown as a toast. The view must be an AppCompatActivity, since it
 * is cast to one when the observer is built.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.extensions.saveValue
import com.evlanex.YinTongJinRong.mvp.contact.HeathyCardContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.UserInfoData
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HealthyCardPresenter(val view: HeathyCardContact.View) : HeathyCardContact.Presenter {
    override fun getUserInfo() {
        RetrofitHelper.getService.getUserInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserInfoData>(view as AppCompatActivity) {
                    override fun onSuccees(data: UserInfoData) {
                        view as AppCompatActivity
                        if (data.msg == "success") {
                            view.setUserInfoData(data.data)
                        } else if (data.msg.contains("token")) {
                            (view as Context).loginOutState()
                            view.setToLogin(data.msg)
                        } else if (data.msg.contains("实名认证")) {
                            view.setToLogin(data.msg)
                            (view as Context).saveValue("auth", false)
                        } else {
                            AppUtil.showToast(data.msg)
                        }
                    }

                    // Only network errors reach the user, as a toast. Any other failure is dropped
                    // without feedback.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) {
                            view as AppCompatActivity
                            AppUtil.showToast(R.string.network_wrong)
                        }
                    }
                })
    }

    override fun start() {  }

    override fun addDisposable(subscription: Disposable) {
    }


    override fun unDisposable() {

    }

    override fun detach() {

    }
}
