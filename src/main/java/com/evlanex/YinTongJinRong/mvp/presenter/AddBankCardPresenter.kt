/*
 * Runs the bank-card screen's three network calls: loading the bank list, requesting a
 * verification code and submitting a new card. Each is a Retrofit/RxJava request run on the IO
 * scheduler, with its result delivered on the main thread. Each reply is judged by its msg field.
 * Exactly "success" goes to the view. Any msg containing "token" sends the user back to login and
 * clears login state. Anything else is shown as a toast. The view is cast to both
 * AppCompatActivity and Context, so it must be an activity.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.mvp.contact.AddBankCardContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.CallBackData
import com.evlanex.YinTongJinRong.mvp.model.entity.ChooseBankData
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class AddBankCardPresenter (val view: AddBankCardContact.View) : AddBankCardContact.Presenter{

    /**
     * The list reaches the view only when msg is exactly "success" and the list holds at least one
     * bank. A success reply with an empty list falls to the final branch, where msg itself (for
     * example "success") is shown as a toast.
     */
    override fun bankLists(route: RequestBody) {
        RetrofitHelper.getService.bankList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ChooseBankData>(view as AppCompatActivity) {

                override fun onSuccees(data: ChooseBankData) {
                    if (data.msg == "success" && !data.data.isEmpty()){
                        view.setBankList(data.data)
                    }else if (data.msg.contains("token")){
                        // session is no longer valid: send the user back to login
                        view.setToLogin(data.msg)
                        (view as Context).loginOutState()
                    }else{
                        AppUtil.showToast(data.msg)
                    }
                }

                // Only network errors give feedback here; any other failure ends silently.
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    if (isNetWorkError) {
                        AppUtil.showToast(R.string.network_wrong)
                    }
                }
            })
    }

    /**
     * On success the view is not called at all. So the user only sees something when there is a
     * problem: a token message forces a re-login, and any other non-success message is shown as a
     * toast.
     */
    override fun getCode(route: RequestBody) {
        RetrofitHelper.getService.getVerfyCode(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {

                override fun onSuccees(data: CallBackData) {
                    if (data.msg != "success"){
                        if (data.msg.contains("token")){
                            view.setToLogin(data.msg)
                            (view as Context).loginOutState()
                        }else{
                            AppUtil.showToast(data.msg)
                        }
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
     * The card is added from the given body. On success, the reply's data field is handed to the
     * view through setAddBankStr.
     */
    override fun addBankCard(route: RequestBody) {
        RetrofitHelper.getService.addBankCard(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {

                override fun onSuccees(data: CallBackData) {
                    // The success test comes before the token test, so a success reply is never
                    // treated as a session failure.
                    if (data.msg == "success"){
                        view.setAddBankStr(data.data)
                    }else if (data.msg.contains("token")){
                        view.setToLogin(data.msg)
                        (view as Context).loginOutState()
                    }else{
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



    override fun start() {

    }
    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun detach() {

    }
}
