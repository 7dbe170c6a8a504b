/*
 * Loads the patient list and the doctor's header data for the doctor-detail screen, each on the io
 * scheduler with results handled on the Android main thread. The patient request uses a plain
 * Observer so it can show its own loading dialog, kept in the dialog field, from subscription
 * until the stream completes or fails. Its success hands the list to the view together with the
 * six values passed in, so the view gets back the same scheduling context it asked with. The
 * doctor request uses BaseObserver and only updates the header on "success". The view must be an
 * AppCompatActivity, since it is cast to one for the dialog, the observer and the extensions.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.app.Dialog

import androidx.appcompat.app.AppCompatActivity

import com.hjq.toast.ToastUtils
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.extensions.saveValue
import com.evlanex.YinTongJinRong.mvp.contact.DoctorDetailContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.DoctorDetailData
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.LoadingDialogUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DoctorDetailPresenterNew(val view: DoctorDetailContact.View) : DoctorDetailContact.Presenter {

    /**
     * Holds the loading dialog created in onSubscribe so that onComplete and onError can dismiss
     * it; null until the first patient request subscribes.
     */
    private var dialog: Dialog? = null

    override fun start() {
    }

    override fun detach() {
    }

    /**患者列表*/
    override fun patientLists(scheduleId: String, hospitalId: String, departmentCode: String, doctorId: String, date: String, orderNo: String) {
        RetrofitHelper.getService.patientLists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<PatientsListData> {

                    override fun onComplete() {
                        dialog?.dismiss()
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Shows the dialog as soon as the subscription starts, before any result
                        // arrives; onComplete or onError dismisses it.
                        dialog = LoadingDialogUtils.createLoadingDialog(view as AppCompatActivity)
                        dialog?.show()
                    }

                    override fun onNext(data: PatientsListData) {
                        view as AppCompatActivity
                        // A "success" reply with an empty list matches none of the first three
                        // branches and falls to the unknown-error toast.
                        if (data.msg == "success" && data.data.isNotEmpty()) {
                            view.setPatientList(data.data, scheduleId, hospitalId, departmentCode, doctorId, date, orderNo)
                        } else if (data.msg.contains("token")) {
                            view.setToLogin(data.msg)
                            view.loginOutState()
                        } else if (data.msg.contains("请先实名认证")) {
                            view.setToLogin(data.msg)
                            view.saveValue("auth", false)
                        } else {
                            ToastUtils.show(R.string.unknown_error)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Dismissed here too because RxJava calls either onComplete or onError,
                        // never both; the network toast is shown for every error, not only
                        // connection failures.
                        dialog?.dismiss()
                        ToastUtils.show(R.string.network_wrong)
                    }

                })
    }

    override fun doctorInfo(map: MutableMap<String, String>, all: String) {
        RetrofitHelper.getService.doctorInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<DoctorDetailData>(view as AppCompatActivity) {

                    override fun onSuccees(data: DoctorDetailData) {
                        // Any msg other than "success" leaves the header unchanged and shows
                        // nothing.
                        if (data.msg == "success") {
                            view.setDoctorHeaderData(data.data)
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        // Unlike the other presenters, this toast appears whatever the
                        // isNetWorkError flag says.
                        AppUtil.showToast(R.string.network_wrong)
                    }
                })
    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {
    }
}
