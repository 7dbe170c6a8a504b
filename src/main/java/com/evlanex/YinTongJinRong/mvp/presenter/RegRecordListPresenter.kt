/*
 * Loads the patient list, the registration record list (in two variants) and the hospital list,
 * and pushes each result or failure state to the view. Each request runs on an IO thread, is
 * observed on the main thread and is added to the shared CompositeDisposable when subscribed, so
 * detach() cancels all of them. Only regRecordLists goes through BaseObserver, which needs the
 * view to be an AppCompatActivity. The other three use plain Observers with their own error
 * handling. Failures reach the view through setListFail with ERROR, EMPTY or the server's msg. How
 * token messages are handled differs between the methods.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.ERROR
import com.evlanex.YinTongJinRong.extensions.EMPTY
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.mvp.contact.RegRecordListContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointmentHospitalListData
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import com.evlanex.YinTongJinRong.mvp.model.entity.RegRecordListData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class RegRecordListPresenter(val view: RegRecordListContact.View) : RegRecordListContact.Presenter {
    /**
     * Filled by doOnSubscribe in every request; the Observers' own onSubscribe methods are empty
     * and store nothing.
     */
    private val disposables = CompositeDisposable()

    /**
     *就诊人列表
     */
    override fun patientLists(route: RequestBody) {
        // The call takes no arguments, so route has no effect on the request.
        RetrofitHelper.getService.patientLists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : Observer<PatientsListData> {
                    override fun onNext(t: PatientsListData) {
                        when (t.msg) {
                            "success" -> {
                                // A successful but empty patient list triggers no view callback,
                                // so the view keeps its previous state.
                                if (t.data.isNotEmpty()) {
                                    view.setPatientList(t.data)
                                }
                            }
                            else -> {
                                // Here setToLogin runs before loginOutState, which is the opposite
                                // order from the other methods. A msg that is neither "success"
                                // nor a token message is ignored.
                                if (t.msg.contains("token")) {
                                    view.setToLogin(t.msg)
                                    (view as Context).loginOutState()
                                }
                            }
                        }
                    }
                    // A patient-list failure is reported through the same setListFail(ERROR)
                    // callback the record list uses.
                    override fun onError(e: Throwable) {
                        view.setListFail(ERROR)
                    }
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                })
    }


    /**
     *查询预约挂号订单
     */
    override fun regRecordLists(map: Map<String, String>) {
        // Empty success data maps to EMPTY, so the view can tell "no records" apart from a
        // failure. Any other non-token msg is passed to setListFail unchanged.
        RetrofitHelper.getService.regRecordLists(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : BaseObserver<RegRecordListData>(this@RegRecordListPresenter.view as AppCompatActivity) {
                    override fun onSuccees(data: RegRecordListData) {
                        // "success" is tested before contains("token"), so only non-success
                        // messages can reach the logout branch. For example, "token expired" logs
                        // out, while "success" never does.
                        when {
                            data.msg == "success" -> {
                                if (data.data.isNotEmpty()) {
                                    this@RegRecordListPresenter.view.setList(data.data)
                                } else {
                                    this@RegRecordListPresenter.view.setListFail(EMPTY)
                                }
                            }
                            data.msg.contains("token") -> {
                                (this@RegRecordListPresenter.view as Context).loginOutState()
                                this@RegRecordListPresenter.view.setToLogin(data.msg)
                            }
                            else -> {
                                this@RegRecordListPresenter.view.setListFail(data.msg)
                            }
                        }
                    }

                    // Every failure, network or not, becomes ERROR, unlike the detail presenter,
                    // which ignores non-network failures.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        this@RegRecordListPresenter.view.setListFail(ERROR)
                    }
                })
    }


    /**
     * Sends the same request and uses the same branch rules as regRecordLists, but bypasses
     * BaseObserver, so the view need not be an AppCompatActivity for this call.
     */
    override fun regRecordListsNoDialog(map: Map<String, String>) {
        RetrofitHelper.getService.regRecordLists(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : Observer<RegRecordListData> {
                    override fun onNext(t: RegRecordListData) {
                        when {
                            t.msg == "success" -> {
                                if (t.data.isNotEmpty()) {
                                    view.setList(t.data)
                                } else {
                                    view.setListFail(EMPTY)
                                }
                            }
                            // Only setToLogin is called; the stored login state is not cleared
                            // here, unlike in regRecordLists.
                            t.msg.contains("token") -> {
                                view.setToLogin(t.msg)
                            }
                            else -> {
                                view.setListFail(t.msg)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        view.setListFail(ERROR)
                    }

                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                })

    }

    /**
     *医院列表
     */
    override fun hospitalLists(map: Map<String, String>) {
        // Only a non-empty success list reaches setHospitalList. Empty lists and unmatched
        // messages are ignored.
        RetrofitHelper.getService.hospitalLists(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : Observer<AppointmentHospitalListData> {
                    override fun onNext(data: AppointmentHospitalListData) {
                        when {
                            data.msg == "success" -> {
                                if (data.data.isNotEmpty()) {
                                    this@RegRecordListPresenter.view.setHospitalList(data.data)
                                }
                            }
                            // A token msg clears the login state but does not call setToLogin, so
                            // the view itself is not told to go to login.
                            data.msg.contains("token") -> {
                                (this@RegRecordListPresenter.view as Context).loginOutState()
                            }
                        }
                    }

                    // Hospital-list errors go to setListFail(ERROR), the same callback as
                    // record-list errors, so the view cannot tell which request failed.
                    override fun onError(e: Throwable) {
                        this@RegRecordListPresenter.view.setListFail(ERROR)
                    }

                    // Completion needs no handling; each request emits a single result that onNext
                    // already handled.
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                })
    }


    /**
     * Should be called when the view is destroyed, so in-flight requests stop calling back into
     * it.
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
     * clear() leaves the container reusable, so requests can be made again after detaching.
     */
    override fun unDisposable() {
        disposables.clear()
    }

}
