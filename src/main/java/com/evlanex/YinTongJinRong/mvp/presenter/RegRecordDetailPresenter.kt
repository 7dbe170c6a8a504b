/*
 * Loads one registration record's detail, submits appointment and "backNo" requests, and reports
 * the outcome to the view or as toasts. Each request goes to RetrofitHelper.getService on an IO
 * thread, and its result is delivered on the main thread. Each subscription is registered in the
 * shared CompositeDisposable as soon as it starts, and detach() disposes all of them. Every
 * response is routed on its msg field: "success" is the only success value, and a msg containing
 * "token" logs the user out and sends the view to login.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.mvp.contact.RegRecordDetailContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.CallBackData
import com.evlanex.YinTongJinRong.mvp.model.entity.RegRecordDetailData
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

/**
 * The view is cast to AppCompatActivity for every BaseObserver and to Context for logout, so the
 * object passed in must be an activity that implements the contract.
 */
class RegRecordDetailPresenter(val view: RegRecordDetailContact.View) : RegRecordDetailContact.Presenter {
    /**
     * Collects every live request subscription through addDisposable; clear() disposes them and
     * leaves the container usable for later requests.
     */
    private val disposables = CompositeDisposable()

    /**
     * A "success" msg triggers no view callback. Any other msg, including token messages, is shown
     * to the user as a toast of the server text.
     */
    override fun appointRegister(route: RequestBody) {
        RetrofitHelper.getService.appointRegister(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : BaseObserver<CallBackData>(this@RegRecordDetailPresenter.view as AppCompatActivity) {
                    override fun onSuccees(data: CallBackData) {
                        if (data.msg != "success"){
                            AppUtil.showToast(data.msg)
                        }
                    }

                    // Only network errors produce a toast; other failures are dropped without any
                    // message.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) {
                            AppUtil.showToast(R.string.network_wrong)
                        }
                    }
                })
    }

    /**
     * Disposing here stops pending responses from calling back into the view after it is gone, so
     * the view should call this when it is torn down.
     */
    override fun detach() {
        unDisposable()
    }

    override fun addDisposable(subscription: Disposable) {
        disposables.add(subscription)
    }

    override fun start() {

    }
    /**
     * Uses clear() rather than dispose(), so the presenter can still issue requests after a
     * detach.
     */
    override fun unDisposable() {
        disposables.clear()
    }


    /**
     * For "success", the payload's data goes to setRecordDetailData. A token msg first clears the
     * stored login state and then calls setToLogin.
     */
    override fun recordDetailData(map: Map<String, String>) {
        RetrofitHelper.getService.recordDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : BaseObserver<RegRecordDetailData>(this@RegRecordDetailPresenter.view as AppCompatActivity) {
                    override fun onSuccees(data: RegRecordDetailData) {
                        when(data.msg){
                            "success" ->{
                                this@RegRecordDetailPresenter.view.setRecordDetailData(data.data)
                            }
                            else ->{
                                if (data.msg.contains("token")){
                                    (this@RegRecordDetailPresenter.view as Context).loginOutState()
                                    this@RegRecordDetailPresenter.view.setToLogin(data.msg)
                                }else{
                                    // Any other server msg shows the generic network-error string
                                    // rather than the server's own text, unlike backNo.
                                    AppUtil.showToast(R.string.network_wrong)
                                }

                            }
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) {
                            AppUtil.showToast(R.string.network_wrong)
                        }
                    }
                })
    }

    /**
     * For "success", the view's backNoSuccess is called. A token msg logs out and then calls
     * setToLogin, and any other msg is shown as a toast of the server text.
     */
    override fun backNo(route: RequestBody) {
        RetrofitHelper.getService.backNo(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : BaseObserver<CallBackData>(this@RegRecordDetailPresenter.view as AppCompatActivity) {
                    override fun onSuccees(data: CallBackData) {
                        when(data.msg){
                            "success" ->{
                                this@RegRecordDetailPresenter.view.backNoSuccess()
                            }
                            else ->{ if (data.msg.contains("token")){
                                (this@RegRecordDetailPresenter.view as Context).loginOutState()
                                this@RegRecordDetailPresenter.view.setToLogin(data.msg)
                            }else{
                                AppUtil.showToast(data.msg)
                            }}
                        }
                    }
                    // Non-network failures stay silent here, as they do in the other two requests.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) {
                            AppUtil.showToast(R.string.network_wrong)
                        }
                    }
                })
    }

}
