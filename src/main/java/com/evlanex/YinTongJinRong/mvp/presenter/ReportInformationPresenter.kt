/*
 * Loads one record's detail for the report screen: the query map goes to the recordDetail service
 * on the IO scheduler, and the reply is handled on the main thread. A "success" msg passes the
 * record data to the view. A msg mentioning a token logs the user out and sends the view to login.
 * Any other msg, like a network failure, shows the network toast. The view must be an
 * AppCompatActivity, since it is cast to one.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.mvp.contact.ReportInformationContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.RegRecordDetailData
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ReportInformationPresenter(val view: ReportInformationContact.View) : ReportInformationContact.Presenter {
    override fun recordDetailData(map: Map<String, String>) {

        RetrofitHelper.getGetService().recordDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RegRecordDetailData>(view as AppCompatActivity) {
                    override fun onSuccees(data: RegRecordDetailData) {
                        // the view is an activity, so it serves as the Context for logging out
                        view as AppCompatActivity
                        if (data.msg == "success") {
                            view.setRecordDetailData(data.data)
                        } else if (data.msg.contains("token")) {
                            view.loginOutState()
                            view.setToLogin(data.msg)
                        } else   AppUtil.showToast(R.string.network_wrong)

                    }

                    // Non-network failures show nothing.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) {
                            AppUtil.showToast(R.string.network_wrong)
                        }
                    }
                })

    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {
    }

    override fun start() {
    }

    override fun detach() {
    }
}
