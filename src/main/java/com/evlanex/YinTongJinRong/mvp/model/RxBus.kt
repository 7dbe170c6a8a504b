/*
 * App-wide event bus: post pushes any object into one shared subject, and subscribers take every
 * event or only one class.
 */
package com.evlanex.YinTongJinRong.mvp.model

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class RxBus private constructor() {

    /**
     * The subject is serialized, and PublishSubject replays nothing, so a subscriber gets only
     * events posted after it subscribes.
     */
    private val mBus: Subject<Any> = PublishSubject.create<Any>().toSerialized()


    fun post(obj: Any) {
        mBus.onNext(obj)
    }

    fun <T> toObservable(tClass: Class<T>): Observable<T> {
        return mBus.ofType(tClass)
    }

    fun toObservable(): Observable<Any> {
        return mBus
    }

    fun hasObservers(): Boolean {
        return mBus.hasObservers()
    }

    private object Holder {
        val BUS = RxBus()
    }

    companion object {
        fun get(): RxBus {
            return Holder.BUS
        }
    }
}
