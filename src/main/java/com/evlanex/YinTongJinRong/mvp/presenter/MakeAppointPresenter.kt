/*
 * Drives the appointment-payment screen through several requests: loading bank cards, fetching the
 * schedule, checking pay status, submitting the appointment, sending the consume SMS and changing
 * the reserved phone number. Every request runs on the IO scheduler, reports on the main thread,
 * and registers its Disposable in the shared CompositeDisposable through doOnSubscribe, so detach
 * cancels every pending call at once. Each callback casts the view to AppCompatActivity, and a
 * view of any other type throws ClassCastException. Successful submit, SMS and number-change
 * replies all pass data.data to setGoPay. The card list goes to setList and the schedule goes to
 * setAppointData.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.EMPTY
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.mvp.contact.MakeAppointContact
import com.evlanex.YinTongJinRong.mvp.model.RequestBodyUtil
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointData
import com.evlanex.YinTongJinRong.mvp.model.entity.CallBackData
import com.evlanex.YinTongJinRong.mvp.model.entity.MyBankCardListData
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class MakeAppointPresenter(val view: MakeAppointContact.View) : MakeAppointContact.Presenter {
    /**
     * Holds the subscription of every request started here. unDisposable clears it rather than
     * disposing it, so the presenter can still start new requests after detach.
     */
    private val disposables = CompositeDisposable()
    /**
     * 我的银行卡列表
     */
    override fun bankCardLists(map: Map<String, String>) {
        // This uses a plain Observer instead of BaseObserver, so the reply is classified here and
        // any error becomes the network_wrong toast.
        RetrofitHelper.getService.myBankCardLists(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : Observer<MyBankCardListData> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(data: MyBankCardListData) {
                    view as AppCompatActivity
                    // The branch order matters. A "success" reply with cards goes to setList, a
                    // msg containing "token" logs out, "success" with an empty list shows EMPTY
                    // through setListFail, and anything else is toasted. For example, msg
                    // "success" with data [] fails the first test, cannot contain "token", and
                    // lands in the third branch.
                    if (data.msg == "success" && !data.data.isEmpty()){
                        view.setList(data.data)
                    }else if(data.msg.contains("token")){
                        view.setToLogin(data.msg)
                        // The logout runs on the activity as a Context extension, after the view
                        // has been sent to login.
                        view.loginOutState()
                    }else if(data.msg == "success" && data.data.isEmpty() ){
                        view.setListFail(EMPTY)
                    }else{
                        AppUtil.showToast(data.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    view as AppCompatActivity
                    AppUtil.showToast(R.string.network_wrong)
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * 获取预约支付状态
     */
    override fun registerPay(route: RequestBody) {
        RetrofitHelper.getService.registerPay(route)
            .subscribeOn(Schedulers
                .io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {

                override fun onSuccees(data: CallBackData) {
                    view as AppCompatActivity
                    if(data.msg == "success")
                    {

                    }
                }

                // Here, and in the requests below, only network errors produce a toast; other
                // failures show nothing.
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    if(isNetWorkError)
                    {
                        view as AppCompatActivity
                        AppUtil.showToast(R.string.network_wrong)
                    }
                }
            })
    }

    /**
     * 预约支付提交
     */
    override fun appointRegister(route: RequestBody) {
        RetrofitHelper.getService.appointRegister(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity){
                override fun onSuccees(data: CallBackData) {
                    view as AppCompatActivity
                    // Unlike consumeSms and replaceNo, a reply that is not "success" is shown to
                    // the user as a toast of msg.
                    if(data.msg == "success")
                    {
                        view.setGoPay(data.data)
                    }else{
                        AppUtil.showToast(data.msg)

                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    if (isNetWorkError)
                    {
                        view as AppCompatActivity
                        AppUtil.showToast(R.string.network_wrong)
                    }
                }
            })
    }

    /**
     * 发送消费短信
     */
    override fun consumeSms(route: RequestBody) {
        RetrofitHelper.getService.consumeSms(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity){

                override fun onSuccees(data: CallBackData) {
                    view as AppCompatActivity
                    // A reply that is not "success" is dropped without any message.
                    if(data.msg == "success")
                    {
                        view.setGoPay(data.data)
                    }

                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    if(isNetWorkError)
                    {
                        view as AppCompatActivity
                        AppUtil.showToast(R.string.network_wrong)
                    }

                }

            })
    }

    /**
     * 更换预留手机号
     */
    override fun replaceNo(route: RequestBody) {
        RetrofitHelper.getService.replaceNo(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity){

                override fun onSuccees(data: CallBackData) {
                    view as AppCompatActivity
                    if(data.msg == "success")
                    {
                        // This reuses setGoPay, so the view handles a changed reserved number the
                        // same way as a submitted appointment.
                        view.setGoPay(data.data)
                    }

                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    if(isNetWorkError)
                    {
                        view as AppCompatActivity
                        AppUtil.showToast(R.string.network_wrong)
                    }

                }

            })
    }

    /**
     * 获取预约支付日期
     */
    override fun appointSchedule(map: Map<String, String>) {
        // The map is turned into a request body by RequestBodyUtil, unlike bankCardLists, which
        // hands its map to the service directly. The MutableMap cast is unchecked on the JVM and
        // succeeds for any java.util.Map.
        RetrofitHelper.getService.appointSchedule(RequestBodyUtil.mapToRequestBody(map as MutableMap<String, String>))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : BaseObserver<AppointData>(view as AppCompatActivity) {

                override fun onSuccees(data: AppointData) {
                    view as AppCompatActivity
                    if(data.msg == "success")
                    {
                        view.setAppointData(data.data)
                    }else
                    {
                        // Any msg other than "success" shows the fixed not_schedule_record string,
                        // not the server's msg.
                        AppUtil.showToast(R.string.not_schedule_record)
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    if(isNetWorkError)
                    {
                        view as AppCompatActivity
                        AppUtil.showToast(R.string.network_wrong)
                    }
                }
            })
    }

    override fun addDisposable(subscription: Disposable) {
        // Called from each doOnSubscribe before the request is sent, so every in-flight call is
        // tracked.
        disposables.add(subscription)
    }

    override fun start() {
    }

    override fun detach() {
        // Cancelling here stops later callbacks from casting or updating an activity that has
        // already been torn down.
        unDisposable()
    }

    override fun unDisposable() {
        // clear disposes every tracked subscription and empties the container, but the container
        // stays usable.
        disposables.clear()
    }


}
