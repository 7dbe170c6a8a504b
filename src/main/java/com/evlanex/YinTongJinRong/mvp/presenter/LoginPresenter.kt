/*
 * Submits a login request and, on a "success" reply, saves the user's credentials and token and
 * closes the login screen. login runs the Retrofit call on the IO scheduler and delivers the reply
 * on the main thread to a BaseObserver bound to the view. The view must be an AppCompatActivity,
 * because it is cast for the observer, the toasts, finish and the saveValue extensions. saveInfo
 * writes the stored keys and then broadcasts "loginSuccess" through ListenerManager. The lifecycle
 * hooks are empty, so the request is not tracked for cancellation.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.saveValue
import com.evlanex.YinTongJinRong.mvp.contact.LoginContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.LoginData
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil
import com.evlanex.YinTongJinRong.utils.MD5Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class LoginPresenter(val view: LoginContact.View) :LoginContact.Presenter {
    /**
     * 登录
     */
    override fun login(route: RequestBody,phone:String,pw:String) {
        RetrofitHelper.getService.login(route)
            .subscribeOn(Schedulers
                .io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<LoginData>(view as AppCompatActivity) {


                override fun onSuccees(data: LoginData) {
                    view as AppCompatActivity
                    // Only the exact msg "success" counts as logged in. Any other msg, including
                    // one containing "密码错误", is passed to setPswError for display.
                    if(data.msg == "success")
                    {
                        // The keys are saved before finish, while the activity is still available
                        // to act as the Context for saveValue.
                        saveInfo(phone,pw,data.data)

                        AppUtil.showToast(R.string.login_success)
                        view.finish()
                    }else if(data.msg.contains("密码错误"))
                    {
                        view.setPswError(data.msg)
                    } else{
                        view.setPswError(data.msg)
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    // isNetWorkError decides the toast: network_wrong for network failures and
                    // unknown_error for everything else.
                    if(isNetWorkError)
                    {
                        view as AppCompatActivity
                        AppUtil.showToast(R.string.network_wrong)
                    }
                    else {
                        AppUtil.showToast(R.string.unknown_error)
                    }
                }
            })
    }

    /**
     * 登录成功后保存信息
     */
    private fun saveInfo(phone:String,pw:String,data:LoginData.UserData){
        // Smart cast lets the Context extensions be called on the view
        view as AppCompatActivity
        view.saveValue("phone",phone)
        // The value stored under "password" is the result of MD5Util.strToMD5(pw), not pw itself.
        view.saveValue("password",MD5Util.strToMD5(pw))
        view.saveValue("token",data.token)
        view.saveValue("user_state",true)
        view.saveValue("auth",data.auth)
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
