/*
 * Drives the add-patient screen: saving the patient, uploading each side of an ID card photo and
 * loading the supported certificate types. Each is a Retrofit/RxJava request run on the IO
 * scheduler and observed on the main thread. Replies are sorted by msg. "success" moves the flow
 * on, a msg containing "token" clears login state and sends the view to login, and other messages
 * are shown as toasts. The view is cast to AppCompatActivity and Context, so it must be both.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.hjq.toast.ToastUtils
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.mvp.contact.AddPatientContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.CallBackData
import com.evlanex.YinTongJinRong.mvp.model.entity.CertificatesTypeData
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody
import okhttp3.RequestBody

class AddPatientPresenter(val view: AddPatientContact.View) : AddPatientContact.Presenter{
    /**
     * On success, this sends the key "PatientListActivity" through the ListenerManager singleton
     * and then finishes this activity, so the screen closes once the patient is saved.
     */
    override fun add(route: RequestBody) {
        RetrofitHelper.getService
            .addPatient(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                override fun onSuccees(data: CallBackData) {
                    if (data.msg == "success") {
                        ListenerManager.getInstance().sendBroadCast("PatientListActivity")
                        (view as AppCompatActivity).finish()
                    } else if (data.msg.contains("token")) {
                        (view as Context).loginOutState()
                        view.setToLogin(data.msg)
                    }
                    else if (data.msg.contains("身份证格式错误")){
                        AppUtil.showToast("请输入正确的身份证号")
                    }
                    else {
                        AppUtil.showToast(data.msg)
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
     * The photo's side comes only from map["side"]. It is read once, before the request, so both
     * callbacks see the same value. A side other than "front" or "back" leaves the view uncalled
     * on success and on failure alike.
     */
    override fun upLoadIdCard(rolePhoto: MultipartBody.Part,map: MutableMap<String,String>) {
        // which side of the ID card is being uploaded ("front" or "back")
        val side=map["side"]
            RetrofitHelper.getService
                .patientUpload(rolePhoto,map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseObserver<CallBackData>(view as AppCompatActivity){
                override fun onSuccees(data: CallBackData) {
                    if (data.msg.contains("token")){
                        (view as Context).loginOutState()
                        view.setToLogin(data.msg)
                    }else{
                        // Any non-token reply, whether it reports success or not, goes to the
                        // matching side's callback with its msg. The view therefore decides what
                        // counts as a successful upload.
                        if (side=="front"){
                            view.setFrontSuccess(data.msg)
                        }else if (side=="back"){
                            view.setBackSuccess(data.msg)
                        }
                    }
                }

                // Every failure, network or otherwise, reports the literal "error" to that side's
                // callback. For example, a timeout while uploading the back calls
                // setBackSuccess("error").
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    if (side=="front"){
                        view.setFrontSuccess("error")
                    }else if (side=="back"){
                        view.setBackSuccess("error")
                    }
                }

            })
    }

    override fun getCertificatesType() {
        RetrofitHelper.getService
            .getSupportCertificatesType("2")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CertificatesTypeData>(view as AppCompatActivity) {
                override fun onSuccees(data: CertificatesTypeData) {
                    if (data.msg=="success"){
                        // A success reply with a null or empty list shows a notice instead of
                        // calling the view. getCertificatesTypeSuccess therefore only ever
                        // receives a non-empty list.
                        if (data.data!=null&&data.data.size>0){
                            view.getCertificatesTypeSuccess(data.data)
                        }else{
                            AppUtil.showToast("支持证件列表没有数据")
                        }
                    }else if (data.msg.contains("token")){
                        (view as Context).loginOutState()
                        view.setToLogin(data.msg)
                    }else{
                        AppUtil.showToast(data.msg)
                    }
                }

                // Unlike the other calls here, any failure is shown as a toast with the
                // exception's text.
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    ToastUtils.show(e.toString())
                }
            })
    }

    override fun start() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun detach() {

    }
}
