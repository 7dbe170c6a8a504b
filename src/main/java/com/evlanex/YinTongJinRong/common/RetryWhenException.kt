/*
 * Retry-when handler that waits delay seconds before each resubscription: count values 0, 1 and 2
 * retry, and the fourth error fails with its own Throwable.
 */
package com.evlanex.YinTongJinRong.common

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RetryWhenException(private val delay : Long):Function<Observable<Throwable>, ObservableSource<*>> {
    private var count = 0
    override fun apply(t: Observable<Throwable>): ObservableSource<*> {
        return  t.flatMap { if (count ++ < 3) Observable.timer(delay, TimeUnit.SECONDS) else Observable.error<Long>(Throwable("连接失败")) }
    }

}
