/*
 * Sends edits and deletions of a patient record to the server on an io thread, handling results on
 * the main thread through BaseObserver. On msg "success", both methods send a broadcast keyed
 * "PatientListActivity" through ListenerManager and then finish the view's activity. A msg
 * containing "token" clears login state and sends the user to login, and any other msg is shown as
 * a toast. The disposable and lifecycle methods are empty, so no subscription is kept and detach
 * cancels nothing.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.mvp.contact.UpdatePatientContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.CallBackData
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

/**
 * 修改就诊人信息 presenter
 */
class UpdatePatientPresenter(val view: UpdatePatientContact.View) : UpdatePatientContact.Presenter {

    override fun update(route: RequestBody) {
        // The view is cast to AppCompatActivity both for BaseObserver and for finish, so it must
        // be an activity.
        RetrofitHelper.getService.updatePatient(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity){
                override fun onSuccees(data: CallBackData) {
                    if (data.msg == "success"){
                        // The broadcast goes out before finish, while this activity is still
                        // alive. view.let only wraps the call and does not use view.
                        view.let { ListenerManager.getInstance().sendBroadCast("PatientListActivity") }
                        (view as AppCompatActivity).finish()
                    }else if (data.msg.contains("token")){
                        // Login state is cleared first, then the view is sent to login with the
                        // server text.
                        loginOutState(view as Context)
                        view.setToLogin(data.msg)
                    }else{
                        // Any other server message, even an empty one, is shown as a toast and the
                        // screen stays open.
                        AppUtil.showToast(data.msg)
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    // Network errors show the network toast; other failures show the generic error.
                    if (isNetWorkError){
                        AppUtil.showToast(R.string.network_wrong)
                    }else{
                        AppUtil.showToast(R.string.unknown_error)
                    }
                }
            })
    }

    override fun delete(route: RequestBody) {
        // Same outcome handling as update, but against deletePatient.
        RetrofitHelper.getService.deletePatient(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :BaseObserver<CallBackData>(view as AppCompatActivity){
                override fun onSuccees(data: CallBackData) {
                    if (data.msg == "success"){
                        view.let { ListenerManager.getInstance().sendBroadCast("PatientListActivity") }
                        (view as AppCompatActivity).finish()
                    }else if (data.msg.contains("token")){
                        loginOutState(view as Context)
                        view.setToLogin(data.msg)
                    }else{
                        AppUtil.showToast(data.msg)
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    // As in update, every failure is surfaced to the user.
                    if (isNetWorkError){
                        AppUtil.showToast(R.string.network_wrong)
                    }else{
                        AppUtil.showToast(R.string.unknown_error)
                    }
                }
            })
    }

    /**
     * Empty because update and delete never register their subscriptions, so there is nothing here
     * to clear.
     */
    override fun unDisposable() {

    }

    override fun start() {

    }

    override fun detach() {

    }

    override fun addDisposable(subscription: Disposable) {

    }
}
