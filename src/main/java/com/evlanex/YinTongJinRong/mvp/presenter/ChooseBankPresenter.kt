/*
 * Loads the bank list for a ChooseBankContact view and sends the reply to one of three view
 * callbacks. bankLists runs the request on the io scheduler and delivers the result on the main
 * thread. It registers each subscription in a shared CompositeDisposable, so detach can cancel
 * pending calls. The view must also be an AppCompatActivity, because the observer and the
 * callbacks cast it to one.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.EMPTY
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.mvp.contact.ChooseBankContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.ChooseBankData
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

class ChooseBankPresenter(
        val view: ChooseBankContact.View)  : ChooseBankContact.Presenter {
    /**
     * Holds every subscription started by bankLists; clear cancels them but keeps the container
     * usable for later requests.
     */
    private val disposables = CompositeDisposable()
    override fun unDisposable() {
        disposables.clear()
    }

    override fun addDisposable(subscription: Disposable) {
        disposables.add(subscription)
    }

    override fun detach() {
        unDisposable()
    }

    override fun start() {
    }

    override fun bankLists(route: RequestBody) {
        val body = RetrofitHelper.getService.bankList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        body.doOnSubscribe { addDisposable(it) }.subscribe(object : BaseObserver<ChooseBankData>(view as AppCompatActivity) {
            override fun onSuccees(data: ChooseBankData) {
                (view as AppCompatActivity).run {
                    // A "success" message with an empty list is not shown as a list. It falls
                    // through, and unless the message mentions a token it ends in
                    // setListFail(EMPTY).
                    if (data.msg == "success" && !data.data.isEmpty()) {
                        view.setList(data.data)
                    } else if (data.msg.contains("token")) {
                        // Any message containing "token" sends the user to login and then clears
                        // the stored login state through loginOutState.
                        view.setToLogin(data.msg)
                        (view as Context).loginOutState()
                    } else {
                        view.setListFail(EMPTY)
                    }
                }
            }

            // Only network errors show a toast; other failures leave the view unchanged.
            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                if (isNetWorkError)
                    (view as AppCompatActivity).run { AppUtil.showToast(R.string.network_wrong) }
            }
        })
    }
}
