package com.sina.ggt.common.lifecycle

import rx.Observable

/**
 * Completes the source once the lifecycle emits the given event.
 */
class RxLifecycleTransformer<T>(private val lifeObservable: Observable<LifeEvent>, private val event: LifeEvent) :
    Observable.Transformer<T, T> {
    override fun call(src: Observable<T>?): Observable<T> {

        // src must not be null. Only the chosen event ends the stream, because other events are
        // filtered out. takeUntil then completes the result and unsubscribes the source.
        return src!!.takeUntil(
            lifeObservable
                .filter { it == event }
        )
    }
}
