/*
 * Loads the patient list for a fragment screen and routes the reply to its view. patientLists
 * subscribes on the io scheduler and delivers on the main thread. It adds the subscription to the
 * shared CompositeDisposable, so detach can cancel it. A loading dialog is created when the
 * subscription starts and is dismissed on completion, on error or by unDisposable. The dialog
 * field holds only the latest dialog.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.app.Dialog
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.extensions.saveValue
import com.evlanex.YinTongJinRong.mvp.contact.NumFragmentContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.LoadingDialogUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class NumFragmentPresenter(val view: NumFragmentContact.View) : NumFragmentContact.Presenter {

    private var dialog: Dialog? = null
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
        disposables.clear()
        dialog?.dismiss()
    }

    /**
     * The string arguments are only passed through to setPatientList, unchanged, together with the
     * fetched list.
     */
    override fun patientLists(route: RequestBody,scheduleId:String,hospitalId:String,departmentCode:String,doctorId:String,date:String,orderNo:String) {
        RetrofitHelper.getService.patientLists()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<PatientsListData> {
                override fun onComplete() {
                    dialog?.dismiss()
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                    // The view must be a Fragment, or this cast throws.
                    dialog = LoadingDialogUtils.createLoadingDialog((view as Fragment).context)
                    dialog?.show()
                }

                override fun onNext(data: PatientsListData) {
                    // Branches are tried in order. A "success" reply with an empty list matches
                    // none of them, so it ends in the unknown_error toast instead of an empty
                    // state.
                    if (data.msg == "success" && !data.data.isEmpty()) {
                        view.setPatientList(data.data,scheduleId,hospitalId,departmentCode,doctorId,date,orderNo)
                    } else if (data.msg.contains("token")) {
                        view.setToLogin(data.msg)
                        (view as Fragment).context!!.loginOutState()
                    } else if (data.msg.contains("请先实名认证")) {
                        // When msg contains the verification marker text, login is requested and
                        // the saved "auth" flag is set to false.
                        view.setToLogin(data.msg)
                        (view as Fragment).context!!.saveValue("auth", false)
                    } else {
                        Toast.makeText((view as Fragment).context!!, R.string.unknown_error, Toast.LENGTH_SHORT).show()
                    }
                }

                // Every failure, network or not, dismisses the dialog and shows the same
                // network_wrong toast.
                override fun onError(e: Throwable) {
                    dialog?.dismiss()
                    Toast.makeText((view as Fragment).context!!, R.string.network_wrong, Toast.LENGTH_SHORT).show()
                }
            })
    }
}
