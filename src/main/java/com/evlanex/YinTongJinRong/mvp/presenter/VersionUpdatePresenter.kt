/*
 * Fetches version data for a VersionUpdateContact view and passes it on when the server reports
 * success. The request runs on the io scheduler and results arrive on the main thread.
 * doOnSubscribe adds the subscription to the presenter's CompositeDisposable, so detach cancels
 * it.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import androidx.appcompat.app.AppCompatActivity
import com.evlanex.YinTongJinRong.mvp.contact.VersionUpdateContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.VersionModel
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class VersionUpdatePresenter(
        val view: VersionUpdateContact.View) : VersionUpdateContact.Presenter {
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

    override fun getVersionData(map: Map<String, String>) {
        RetrofitHelper.getService.getVersionData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : Observer<VersionModel> {
                    override fun onComplete() {
                    }

                    // Disposal is handled by doOnSubscribe above, so nothing is stored here.
                    override fun onSubscribe(d: Disposable) {

                    }

                    // The view must be an AppCompatActivity, since it is cast before
                    // setVersionData is called.
                    override fun onNext(data: VersionModel) {
                        (view as AppCompatActivity).run {
                            // Only code 200 reaches the view; any other code leaves it untouched.
                            if (data.code == 200) {
                                view.setVersionData(data.data)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        view as AppCompatActivity
                    }
                })
    }
}
