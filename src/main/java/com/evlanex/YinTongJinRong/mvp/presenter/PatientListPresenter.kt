/*
 * Fetches the patient list for an activity screen and maps the reply onto the view's list, empty,
 * error or login states. The request runs on the io scheduler and reports on the main thread.
 * doOnSubscribe stores the subscription in the CompositeDisposable, so detach cancels it through
 * unDisposable. The view must be an AppCompatActivity, because it is cast to one for BaseObserver
 * and to Context for logout.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.EMPTY
import com.evlanex.YinTongJinRong.extensions.ERROR
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.mvp.contact.PatientListContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class PatientListPresenter(val view: PatientListContact.View) : PatientListContact.Presenter {
    private val disposables = CompositeDisposable()

    override fun start() {
    }

    override fun detach() {
        unDisposable()
    }

    override fun addDisposable(subscription: Disposable) {
        disposables.add(subscription)
    }

    override fun unDisposable() {
        // clear disposes the held subscriptions but leaves the container usable, so patientLists
        // can run again after detach.
        disposables.clear()
    }

    override fun patientLists(route: RequestBody) {
        RetrofitHelper.getService.patientLists()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : BaseObserver<PatientsListData>(view as AppCompatActivity) {

                override fun onSuccees(data: PatientsListData) {
                    // Order matters. A msg containing "token" is checked before the empty-list
                    // case. For example, msg "success" with no items yields EMPTY, while any other
                    // msg yields ERROR.
                    if (data.msg == "success" && !data.data.isEmpty()) {
                        view.setList(data.data)
                    } else if (data.msg.contains("token")) {
                        (view as Context).loginOutState()
                        view.setToLogin(data.msg)
                    } else if (data.msg == "success" && data.data.isEmpty()) {
                        view.setListFail(EMPTY)
                    } else {
                        view.setListFail(ERROR)
                    }
                }

                // Only network errors give feedback, as a toast. Other failures leave the view
                // unchanged.
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    if (isNetWorkError) {
                        AppUtil.showToast(R.string.network_wrong)
                    }
                }
            })
    }
}
