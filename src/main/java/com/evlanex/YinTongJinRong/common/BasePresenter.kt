/*
 * Contract for presenters: a start hook, detach to release the view, and registering and disposing
 * Rx subscriptions together.
 */
package com.evlanex.YinTongJinRong.common

import io.reactivex.disposables.Disposable

interface BasePresenter {

    fun start()

    /**
     * 让presenter和view 脱离,完成T的回收工作.
     */
    fun detach()

    /**
     * 添加订阅
     */
    fun addDisposable(subscription: Disposable)

    /**
     * P层接触订阅
     */
    fun unDisposable()
}
