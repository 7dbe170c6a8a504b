/*
 * Loads the area list and the hospital list for an appointment screen, runs each call on the IO
 * scheduler, and handles the reply on the main thread. On success, hospitals are reordered so that
 * those with state 1 come first. The reordered list is stored in the hospitals field and passed to
 * the view. Hospital replies whose msg contains "token" send the user to login and clear the login
 * state. Area replies only check for "success". The view is cast to AppCompatActivity for
 * BaseObserver and to Context for loginOutState, so it must be both.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.ERROR
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.mvp.contact.AppointmentHospitalListContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointmentHospitalListData
import com.evlanex.YinTongJinRong.mvp.model.entity.AreaListData
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AppointmentHospitalListPresenter(val view: AppointmentHospitalListContact.View):AppointmentHospitalListContact.Presenter {
    /**
     * Any msg other than "success", including a token message, is passed to getAreaListFail
     * without any login handling.
     */
    override fun areaList() {
        RetrofitHelper.getService.areaList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            BaseObserver<AreaListData>(view as AppCompatActivity){
            override fun onSuccees(data: AreaListData) {
                if (data.msg=="success")
                    view.getAreaListSuccess(data.data)
                else
                    view.getAreaListFail(data.msg)
            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                // Reports every failure, network or not, as the exception's text.
                view.getAreaListFail(e.toString())
            }
        })
    }
    //保存后的医院列表
    var hospitals: MutableList<AppointmentHospitalListData.Hospitals>? = null
    override fun hospitalLists(map: Map<String, String>) {
        RetrofitHelper.getService.hospitalLists(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :BaseObserver<AppointmentHospitalListData>(view as AppCompatActivity){

            override fun onSuccees(data: AppointmentHospitalListData) {
                // The field is replaced on each successful reply, so it holds the ordering from
                // the most recent one.
                if (data.msg=="success"){
                    setHospitalList(data.data)
                    view.setList(hospitals)
                }else if (data.msg.contains("token")){
                    view.setToLogin(data.msg)
                    loginOutState(view as Context)
                }else{
                    view.setListFail(data.msg)
                }
            }

            // Only network errors are reported; other failures leave the view unchanged.
            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                if (isNetWorkError){
                    view.setListFail(ERROR)
                }
            }
        })
    }

    /**
     * 设置医院列表信息,将state为1的医院放在最前端
     * @param data
     */
    private fun setHospitalList(data:List<AppointmentHospitalListData.Hospitals>){
        // Two passes give a stable partition. For example, states [0, 1, 2, 1] for hospitals A, B,
        // C, D become B, D, A, C, keeping the original order within each group. A fresh list is
        // created each call, so a list handed to the view earlier is not changed.
        hospitals = mutableListOf()
        for(item in data){
            if (item.state==1){
                // The !! assertion holds because hospitals was assigned just above and nothing in
                // between resets it.
                hospitals!!.add(item)
            }
        }
        for (item in data){
            if (item.state!=1){
                hospitals!!.add(item)
            }
        }
    }

    /**
     * Same reply handling as hospitalLists, but with a plain Observer, so any error is reported as
     * ERROR.
     */
    override fun hospitalListsNoDialog(map: MutableMap<String, String>) {
        RetrofitHelper.getService.hospitalLists(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<AppointmentHospitalListData>{
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(data: AppointmentHospitalListData) {
                    if (data.msg=="success"){
                        setHospitalList(data.data)
                        view.setList(hospitals)
                    }else if (data.msg.contains("token")){
                        view.setToLogin(data.msg)
                        loginOutState(view as Context)
                    }else{
                        view.setListFail(data.msg)
                    }
                }

                // Every error path, network or not, shows ERROR and prints the stack trace.
                override fun onError(e: Throwable) {
                    view.setListFail(ERROR)
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

            })
    }

    override fun unDisposable() {
    }

    override fun addDisposable(subscription: Disposable) {
    }
    override fun start() {
    }

    override fun detach() {
    }
}
