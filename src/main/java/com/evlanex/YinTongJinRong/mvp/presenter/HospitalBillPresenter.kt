/*
 * Loads hospital lists, the patient list and hospitalization bill lists for one view, running each
 * request on the IO scheduler and delivering results on the main thread. Every subscription is
 * registered in one CompositeDisposable, so detach can dispose requests still in flight. Replies
 * are routed by their msg field. Success with data goes to the view, a message containing "token"
 * triggers logout, and other text is passed to setListFail, while errors thrown by the request
 * become ERROR. The view must be an AppCompatActivity, because each callback casts it to one.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.EMPTY
import com.evlanex.YinTongJinRong.extensions.ERROR
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.mvp.contact.HospitalBillContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointmentHospitalListData
import com.evlanex.YinTongJinRong.mvp.model.entity.HospitalBillListData
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class HospitalBillPresenter(val view: HospitalBillContact.View) : HospitalBillContact.Presenter{
    /**
     * Holds every request subscription, and unDisposable clears it so callbacks stop reaching a
     * detached view.
     */
    private val disposables = CompositeDisposable()

    override fun hospitalLists(map: Map<String, String>) {
        RetrofitHelper.getService.hospitalLists(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<AppointmentHospitalListData> {
                    // Registering here, before any result arrives, lets detach cancel the request
                    // while it is still running.
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    // Example: a reply whose msg contains "token" only logs out and makes no list
                    // call, so the view keeps its previous state. An unrecognised message is
                    // passed to setListFail unchanged.
                    override fun onNext(t: AppointmentHospitalListData) {
                        view as AppCompatActivity

                        // A "success" reply with an empty list is reported to the view as EMPTY.
                        if (t.msg == "success" && t.data.isNotEmpty()) {
                            view.setHospitalList(t.data)
                        } else if (t.msg.contains("token")) {
                            (view as Context).loginOutState()
                        } else if (t.msg == "success") {
                            view.setListFail(EMPTY)
                        } else {
                            view.setListFail(t.msg)
                        }
                    }

                    // Any thrown error maps to the single ERROR marker.
                    override fun onError(e: Throwable) {
                        view as AppCompatActivity
                        view.setListFail(ERROR)
                    }

                    override fun onComplete() {

                    }


                })
    }

    override fun patientLists(route: RequestBody) {
        //获取患者信息
        RetrofitHelper.getService.patientLists().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<PatientsListData> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: PatientsListData) {
                        view as AppCompatActivity

                        // This uses the same success check as the hospital list. Success with no patients
                        // leaves the view untouched, and a token message sends the user to login
                        // before logging out.
                        if (t.msg == "success" && t.data.isNotEmpty()) {
                            view.setPatientList(t.data)
                        } else if (t.msg.contains("token")) {
                            view.setToLogin(t.msg)
                            (view as Context).loginOutState()
                        }
                    }

                    // Patient-list errors use the same setListFail(ERROR) callback as list
                    // failures, so the view cannot tell from this call which request failed.
                    override fun onError(e: Throwable) {
                        view as AppCompatActivity
                        view.setListFail(ERROR)
                    }

                    override fun onComplete() {
                    }


                })
    }

    override fun hospitalBillLists(map: Map<String, String>) {
        // The subscription is registered through doOnSubscribe because this observer is a
        // BaseObserver and no subscribe hook is overridden here.
        RetrofitHelper.getService.hospitalBillLists(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : BaseObserver<HospitalBillListData>(view as AppCompatActivity) {
                    override fun onSuccees(data: HospitalBillListData) {
                        view as AppCompatActivity

                        // data.data is checked for null and then read again with !!, so this test
                        // must stay in front of that read. Example: msg "success" with data
                        // present passes both the hospitalization list and the whole data object
                        // to setList. Success with null data reaches the third branch and becomes
                        // EMPTY.
                        if (data.msg == "success" && data.data != null) {
                            view.setList(data.data!!.hospitalizationList, data.data)
                        } else if (data.msg.contains("token")) {
                            view.setToLogin(data.msg)
                            (view as Context).loginOutState()
                        } else if (data.msg == "success" && data.data == null) {
                            view.setListFail(EMPTY)
                        } else {
                            view.setListFail(data.msg)
                        }
                    }

                    // Unlike HealthyCardPresenter, every failure here is reported as ERROR, not
                    // only network failures.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        view as AppCompatActivity
                        view.setListFail(ERROR)
                    }
                })
    }
    /**
     * Calls the same endpoint as hospitalBillLists and branches the same way, but uses a plain
     * Observer instead of BaseObserver. It registers its disposable in onSubscribe and prints the
     * stack trace on error.
     */
    override fun hospitalBillNoDialog(map: Map<String, String>) {
        RetrofitHelper.getService.hospitalBillLists(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<HospitalBillListData> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: HospitalBillListData) {
                        view as AppCompatActivity

                        if (t.msg == "success" && t.data != null) {
                            view.setList(t.data!!.hospitalizationList, t.data)
                        } else if (t.msg.contains("token")) {
                            view.setToLogin(t.msg)

                            (view as Context).loginOutState()
                        }else if (t.msg  == "success" && t.data == null) {
                            view.setListFail(EMPTY)
                        } else {
                            view.setListFail(t.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        view as AppCompatActivity
                        view.setListFail(ERROR)
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                    }
                })
    }
    override fun start() {

    }

    override fun addDisposable(subscription: Disposable) {
        disposables.add(subscription)
    }


    /**
     * clear disposes every tracked request but leaves the container usable, so the presenter can
     * start new requests afterwards.
     */
    override fun unDisposable() {
        disposables.clear()
    }

    override fun detach() {
        unDisposable()
    }

}
