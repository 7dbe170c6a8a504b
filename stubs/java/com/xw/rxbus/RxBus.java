// Stand-in for the author's com.xw base library: a small replacement written from the app's callers.
package com.xw.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Stand-in for the com.xw base library's RxBus: one app-wide event bus on an RxJava 2 subject.
 * Subscribers receive the events of their type posted after they subscribed.
 */
public class RxBus {
    private static volatile RxBus sDefault;
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        if (sDefault == null) {
            synchronized (RxBus.class) {
                if (sDefault == null) {
                    sDefault = new RxBus();
                }
            }
        }
        return sDefault;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    /** Posts the event itself; the code only labels it at the sender (subscribers match by type). */
    public void send(int code, Object event) {
        post(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
