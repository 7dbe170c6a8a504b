/*
 * Fetches the current user's profile and reacts to the message in the reply: it shows the profile
 * on "success", clears local storage on a token message, and resets the auth flag on "实名认证". The
 * token and auth branches cast the view to Fragment and call context!!, which throws once the
 * fragment is detached. Both of those branches broadcast "loginSuccess" through ListenerManager.
 * The subscription is not tracked and errors are ignored, so the empty lifecycle hooks have
 * nothing to cancel.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import androidx.fragment.app.Fragment

import com.evlanex.YinTongJinRong.extensions.clearValue
import com.evlanex.YinTongJinRong.extensions.saveValue
import com.evlanex.YinTongJinRong.mvp.contact.MineFragmentContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.UserInfoData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MineFragmentPresenter(val view: MineFragmentContact.View) : MineFragmentContact.Presenter {
    override fun getUserInfo() {
        RetrofitHelper.getService.getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<UserInfoData> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(data: UserInfoData) {
                    // Messages are checked in this order: exact "success", then any msg containing
                    // "token", then exact "实名认证". Any other message does nothing.
                    if(data.msg == "success")
                    {
                        view.setUserInfoData(data.data)
                    }else if(data.msg.contains("token"))
                    {
                        clearValue()
                    }else if(data.msg =="实名认证")
                    {
                        (view as Fragment).context!!.saveValue("auth",false)
                        ListenerManager.getInstance().sendBroadCast("loginSuccess")
                    }

                }

                override fun onError(e: Throwable) {
                }
            })
    }

    private  fun clearValue(){
        (view as Fragment).context!!.clearValue()
        ListenerManager.getInstance().sendBroadCast("loginSuccess")

    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun start() {
    }

    override fun detach() {
    }

    override fun unDisposable() {
    }

}
