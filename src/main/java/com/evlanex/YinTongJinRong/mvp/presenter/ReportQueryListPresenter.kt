/*
 * Fetches report details, hospital and patient lists, and report and medication lists for a query
 * screen. Each request goes through RetrofitHelper.getService on an io thread, and its result is
 * delivered on the main thread. Most responses are routed by msg: "success" with data goes to the
 * view, a msg containing "token" leads to login handling, "success" without data becomes EMPTY,
 * and any other text is passed on. Every subscription is added to one CompositeDisposable, and
 * detach clears it. The dialog and NoDialog variants differ in observer type and in whether
 * loginOutState is called.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.EMPTY
import com.evlanex.YinTongJinRong.extensions.ERROR
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.mvp.contact.ReportQueryListContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointmentHospitalListData
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import com.evlanex.YinTongJinRong.mvp.model.entity.ReportDetailData
import com.evlanex.YinTongJinRong.mvp.model.entity.ReportQueryListData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

/**
 * 检验报告查询列表 presenter
 */
class ReportQueryListPresenter(val view: ReportQueryListContact.View) : ReportQueryListContact.Presenter {

    /**
     * Holds each request subscription made here, so one clear cancels them all.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun getReportDetail(map: MutableMap<String, String>) {
        // Registering in doOnSubscribe adds the disposable before the request runs, so detach can
        // cancel it while it waits. BaseObserver takes the view cast to AppCompatActivity, so the
        // view must be an activity or the cast throws.
        RetrofitHelper.getService.getReportDetail(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object :BaseObserver<ReportDetailData>(view as AppCompatActivity){
                override fun onSuccees(data: ReportDetailData) {
                    // A null data with msg "success" fails this test and skips the token check,
                    // since "success" holds no "token". It then lands on the empty-report message
                    // below.
                    if (data.msg == "success" && data.data != null){
                        view.getReportDetailSuccess(data.data)
                    }else if (data.msg.contains("token")){
                        // Login state is cleared first, then the view is sent to login with the
                        // server text.
                        loginOutState(view as Context)
                        view.setToLogin(data.msg)
                    }else if (data.msg == "success" && data.data == null){
                        view.getReportDetailFailed("检查报告数据为空")
                    }else{
                        view.getReportDetailFailed(data.msg)
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    // The exception text itself, not the ERROR constant, reaches the view here.
                    view.getReportDetailFailed(e.toString())
                }

            })
    }

    /**
     * 获取可选择的医院列表
     */
    override fun hospitalLists(map: MutableMap<String, String>) {
        // A plain Observer needs no activity cast, and onSubscribe still registers the
        // subscription for detach.
        RetrofitHelper.getService.hospitalLists(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<AppointmentHospitalListData> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(data: AppointmentHospitalListData) {
                    // An empty list is reported as EMPTY and a non-token error message as is.
                    if (data.msg == "success" && data.data.isNotEmpty()){
                        view.setHospitalList(data.data)
                    }else if (data.msg.contains("token")){
                        // Only login state is cleared on this path, and the view gets no
                        // setToLogin call.
                        loginOutState(view as Context)
                    }else if (data.msg == "success"){
                        view.setListFail(EMPTY)
                    }else{
                        view.setListFail(data.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    // Any transport or parsing error reaches the view as the ERROR constant.
                    view.setListFail(ERROR)
                }

            })
    }

    /**
     * 获取就诊人列表
     */
    override fun patientLists(route: RequestBody) {
        RetrofitHelper.getService.patientLists().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :Observer<PatientsListData>{
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(data: PatientsListData) {
                    // Only two outcomes reach the view: a non-empty list, or a token message. A
                    // success with an empty list, or any other msg, makes no view call.
                    if (data.msg == "success" && data.data.isNotEmpty()){
                        view.setPatientList(data.data)
                    }else if (data.msg.contains("token")){
                        // Here setToLogin runs before loginOutState, the reverse of the order in
                        // reportQueryLists.
                        view.setToLogin(data.msg)
                        loginOutState(view as Context)
                    }
                }

                override fun onError(e: Throwable) {
                    view.setListFail(ERROR)
                }
            })
    }

    /**
     * 根据 Id 获取检验报告
     */
    override fun reportQueryLists(map: MutableMap<String, String>) {
        RetrofitHelper.getService.reportQueryLists(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe { addDisposable(it) }.subscribe(object :BaseObserver<ReportQueryListData>(view as AppCompatActivity){
                override fun onSuccees(data: ReportQueryListData) {
                    // For msg "success" with an empty list, this test fails, the token test fails,
                    // and the third branch sends EMPTY. For msg "token invalid", the second branch
                    // is taken whatever data holds.
                    if (data.msg == "success" && data.data.isNotEmpty()){
                        view.setList(data.data)
                    }else if (data.msg.contains("token")){
                        loginOutState(view as Context)
                        view.setToLogin(data.msg)
                    }else if (data.msg == "success" && data.data.isEmpty()){
                        view.setListFail(EMPTY)
                    }else{
                        view.setListFail(data.msg)
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    view.setListFail(ERROR)
                }

            })
    }

    /**
     * 切换刷新上拉加载更多
     */
    override fun reportQueryListsNoDialog(map: MutableMap<String, String>) {
        // Same request and branches as reportQueryLists, but with a plain Observer, so this path
        // does not cast the view to an activity.
        RetrofitHelper.getService.reportQueryLists(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :Observer<ReportQueryListData>{
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(data: ReportQueryListData) {
                    if (data.msg == "success" && data.data.isNotEmpty()){
                        view.setList(data.data)
                    }else if (data.msg.contains("token")){
                        // A token message only calls setToLogin, and loginOutState is not called
                        // on this path.
                        view.setToLogin(data.msg)
                    }else if (data.msg == "success" && data.data.isEmpty()){
                        view.setListFail(EMPTY)
                    }else{
                        view.setListFail(data.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    view.setListFail(ERROR)
                }

            })
    }

    /**
     * 根据 ID号 获取用药列表
     */
    override fun getQueryLists(map: MutableMap<String, String>) {
        // Same flow as reportQueryLists but against getQueryLists. It reads the same
        // ReportQueryListData shape and feeds the same setList and setListFail callbacks.
        RetrofitHelper.getService.getQueryLists(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe { addDisposable(it) }.subscribe(object :BaseObserver<ReportQueryListData>(view as AppCompatActivity){

                override fun onSuccees(data: ReportQueryListData) {
                    if (data.msg == "success" && data.data.isNotEmpty()){
                        view.setList(data.data)
                    }else if (data.msg.contains("token")){
                        loginOutState(view as Context)
                        view.setToLogin(data.msg)
                    }else if (data.msg == "success" && data.data.isEmpty()){
                        view.setListFail(EMPTY)
                    }else{
                        view.setListFail(data.msg)
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    view.setListFail(ERROR)
                }
            })
    }
    /**
     * 切换刷新上拉加载更多
     */
    override fun getQueryListsNoDialog(map: MutableMap<String, String>) {
        // Plain-Observer twin of getQueryLists, with no activity cast and no loginOutState call.
        RetrofitHelper.getService.getQueryLists(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :Observer<ReportQueryListData>{
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(data: ReportQueryListData) {
                    if (data.msg == "success" && data.data.isNotEmpty()){
                        view.setList(data.data)
                    }else if (data.msg.contains("token")){
                        // As in reportQueryListsNoDialog, only setToLogin handles a token message.
                        view.setToLogin(data.msg)
                    }else if (data.msg == "success" && data.data.isEmpty()){
                        view.setListFail(EMPTY)
                    }else{
                        view.setListFail(data.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    view.setListFail(ERROR)
                }
            })
    }

    override fun unDisposable() {
        // clear disposes every held subscription but, unlike dispose, leaves the container usable.
        // Later requests still register and can be cancelled.
        compositeDisposable.clear()
    }

    override fun start() {

    }

    override fun detach() {
        // Cancelling here stops results from requests still in flight from reaching the view after
        // it detaches.
        unDisposable()
    }

    override fun addDisposable(subscription: Disposable) {
        compositeDisposable.add(subscription)
    }

}
