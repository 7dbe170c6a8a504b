/*
 * Loads the department list for an appointment screen and turns each reply into one view callback.
 * Both request methods run the service call on the IO scheduler and deliver results on the main
 * thread. They then sort the reply into one of four outcomes: a non-empty list, a login-required
 * message, an empty result, or an error text. Every subscription is added to one shared
 * CompositeDisposable, which detach clears. The view must also be an AppCompatActivity and a
 * Context, because it is cast to both.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.EMPTY
import com.evlanex.YinTongJinRong.extensions.ERROR
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.mvp.contact.AppointmentDepartmentListContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.DepartmentListData
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AppointmentDepartmentListPresenter(val view: AppointmentDepartmentListContact.View):AppointmentDepartmentListContact.Presenter {
    /**
     * Holds the Disposable of each request started here, so unDisposable can cancel all of them at
     * once; clear leaves the container usable for later requests.
     */
    private val compositeDisposable = CompositeDisposable()
    override fun departmentLists(map: Map<String, String>) {
        // doOnSubscribe stores the subscription before any result arrives; BaseObserver receives
        // the view cast to AppCompatActivity, which throws ClassCastException if the view is not
        // an activity.
        RetrofitHelper.getService.departmentLists(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe { addDisposable(it) }.subscribe(object :BaseObserver<DepartmentListData>(view as AppCompatActivity){
            override fun onSuccees(data: DepartmentListData) {
                // Branch order matters: msg "success" with a non-empty list shows it; a msg
                // containing "token" goes to login; "success" with an empty list reports EMPTY;
                // any other msg is shown as the failure text.
                if (data.msg=="success"&&data.data.isNotEmpty())
                    view.setList(data.data)
                else if (data.msg.contains("token")){
                    view.setToLogin(data.msg)
                    // Clears the login state using the view as the Context.
                    loginOutState(view as Context)
                }else if (data.msg=="success"&&data.data.isEmpty()){
                    view.setListFail(EMPTY)
                }
                else
                    view.setListFail(data.msg)
            }

            // Only network errors reach the view here; other failures leave it unchanged.
            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                if (isNetWorkError){
                    view.setListFail(ERROR)
                }
            }
        })
    }
    /**
     * Same reply handling as departmentLists, but with a plain Observer, so every error, network
     * or not, is reported as ERROR.
     */
    override fun departmentListsNoDialog(map: MutableMap<String, String>) {
        RetrofitHelper.getService.departmentLists(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<DepartmentListData>{
                override fun onSubscribe(d: Disposable) {
                    // This Observer has no doOnSubscribe step, so the subscription is registered
                    // here.
                    addDisposable(d)
                }

                override fun onNext(data: DepartmentListData) {
                    if (data.msg=="success"&&data.data.isNotEmpty())
                        view.setList(data.data)
                    else if (data.msg.contains("token")){
                        view.setToLogin(data.msg)
                        loginOutState(view as Context)
                    }else if (data.msg=="success"&&data.data.isEmpty()){
                        view.setListFail(EMPTY)
                    }
                    else
                        view.setListFail(data.msg)
                }

                override fun onError(e: Throwable) {
                    view.setListFail(ERROR)
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

            })
    }
    override fun unDisposable() {
        compositeDisposable.clear()
    }

    override fun addDisposable(subscription: Disposable) {
        compositeDisposable.add(subscription)
    }
    override fun start() {
    }

    /**
     * Cancels the pending requests so their callbacks do not reach a view that has been detached.
     */
    override fun detach() {
        unDisposable()
    }
}
