/*
 * Presenter base that holds a nullable view and a CompositeDisposable of subscriptions. detach
 * clears the view and disposes every registered subscription.
 */
package com.evlanex.YinTongJinRong.common

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePresenterImpl<V : BaseView>(protected var view: V?) : BasePresenter {

    private var mCompositeDisposable: CompositeDisposable? = null

    /**
     * start runs during construction, before subclass properties are initialised, so overrides
     * must not rely on them.
     */
    init {
        start()
    }

    override fun start() {

    }

    override fun detach() {
        this.view = null
        unDisposable()
    }

    override fun addDisposable(subscription: Disposable) {
        // A disposed composite disposes anything added to it, so a fresh one is created after
        // unDisposable.
        if (mCompositeDisposable == null ||
                mCompositeDisposable!!.isDisposed) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(subscription)
    }

    override fun unDisposable() {
        if (this.mCompositeDisposable != null) {//保证Activyt结束时取消所有正在执行的订阅
            this.mCompositeDisposable!!.dispose()
        }
    }
}
