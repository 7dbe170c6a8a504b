/*
 * Fetches hospital lists, patient lists and prepaid-cost order lists over Retrofit and passes each
 * reply to the view. Each request runs on the RxJava io scheduler and is observed on the Android
 * main thread. Each reply is then sorted by its msg field into one of four outcomes: a list
 * callback, a logout for messages containing "token", or setListFail with either EMPTY or the
 * server text. Transport failures go to setListFail with ERROR. Every callback casts the view to
 * AppCompatActivity, so passing a view that is not an activity throws ClassCastException at the
 * first reply. The presenter keeps no state between calls.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.ERROR
import com.evlanex.YinTongJinRong.extensions.EMPTY
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.mvp.contact.HospitalPayCostListContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointmentHospitalListData
import com.evlanex.YinTongJinRong.mvp.model.entity.HospitalPayCostListData
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class HospitalPayCostListPresenter(val view: HospitalPayCostListContact.View)
    : HospitalPayCostListContact.Presenter {
    /**
     * The view only receives the list when the reply is a success and the list is non-empty.
     */
    override fun hospitalLists(map: Map<String, String>) {
        RetrofitHelper.getService.hospitalLists(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Observer<AppointmentHospitalListData> {
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: AppointmentHospitalListData) {
                        // the view is expected to be an activity
                        view as AppCompatActivity
                        // Success is an exact match on "success", but logout is any message
                        // containing "token". A success reply with an empty list is reported as
                        // EMPTY.
                        if (t.msg == "success" && t.data.isNotEmpty()) {
                            view.setHospitalList(t.data)
                        } else if (t.msg.contains("token")) {
                            // This branch only logs out; unlike the other methods here, the view
                            // gets no setToLogin message.
                            loginOutState(view as Context)
                        } else if (t.msg == "success") {
                            view.setListFail(EMPTY)
                        } else {
                            view.setListFail(t.msg)
                        }
                    }

                    // Any error from the request or from parsing the reply ends here and shows the
                    // generic ERROR text.
                    override fun onError(e: Throwable) {
                        view as AppCompatActivity
                        view.setListFail(ERROR)
                    }
                })
    }

    /**
     * Only a successful non-empty list or a token message reaches the view. For example, a
     * "success" reply with an empty list, or any other message, produces no callback.
     */
    override fun patientLists(route: RequestBody) {
        RetrofitHelper.getService.patientLists()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Observer<PatientsListData> {
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: PatientsListData) {
                        view as AppCompatActivity
                        if (t.msg == "success" && t.data.isNotEmpty()) {
                            view.setPatientList(t.data)
                        } else if (t.msg.contains("token")) {
                            loginOutState(view as Context)
                            view.setToLogin(t.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        view as AppCompatActivity
                        view.setListFail(ERROR)
                    }
                })
    }

    /**
     * Same reply handling as hospitalPayCostLists, but subscribed with a plain Observer instead of
     * BaseObserver. Whatever BaseObserver adds around a request does not happen here, and errors
     * also print their stack trace.
     */
    override fun hospitalPayCostListsNoDialog(map: Map<String, String>) {

        RetrofitHelper.getService.hospitalPrepayLists(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<HospitalPayCostListData> {
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: HospitalPayCostListData) {
                        view as AppCompatActivity
                        when {
                            // Branch order matters: a successful reply with data is checked first.
                            // For example, msg "success" with data present but orderDetailList
                            // null ends as EMPTY rather than an empty list.
                            t.msg == "success" && t.data != null -> if (t.data.orderDetailList == null) {
                                view.setListFail(EMPTY)
                            } else {
                                view.setList(t.data.orderDetailList, t.data)
                            }
                            t.msg.contains("token") -> {
                                view.setToLogin(t.msg)
                                loginOutState(view as Context)
                            }
                            // Reached only for msg "success" with null data. Any other message,
                            // such as a server error text, falls to the else branch and is shown
                            // as the failure text.
                            t.msg == "success" && t.data == null -> view.setListFail(EMPTY)
                            else -> view.setListFail(t.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        view as AppCompatActivity
                        view.setListFail(ERROR)
                        e.printStackTrace()
                    }

                })
    }

    /**
     * Variant that goes through BaseObserver bound to the activity. The reply arrives in
     * onSuccees, and all failures arrive in onFailure. The isNetWorkError flag is ignored there,
     * so network and other failures both show ERROR.
     */
    override fun hospitalPayCostLists(map: Map<String, String>) {
        RetrofitHelper.getService.hospitalPrepayLists(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<HospitalPayCostListData>(view as AppCompatActivity) {
                    override fun onSuccees(t: HospitalPayCostListData) {
                        view as AppCompatActivity
                        when {
                            t.msg == "success" && t.data != null -> if (t.data.orderDetailList == null) {
                                view.setListFail(EMPTY)
                            } else {
                                view.setList(t.data.orderDetailList, t.data)
                            }
                            t.msg.contains("token") -> {
                                view.setToLogin(t.msg)
                                loginOutState(view as Context)
                            }
                            t.msg == "success" && t.data == null -> view.setListFail(EMPTY)
                            else -> view.setListFail(t.msg)
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        view as AppCompatActivity
                        view.setListFail(ERROR)
                    }
                })
    }

    /**
     * These contract hooks have empty bodies; the presenter holds no fields or subscriptions of
     * its own.
     */
    override fun detach() {
    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {
    }

    override fun start() {}
}
