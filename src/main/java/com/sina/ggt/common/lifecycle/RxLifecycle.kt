/*
 * Bridges Android lifecycle callbacks into an Rx stream so that observables stop at a chosen
 * stage. After bindLifecycle registers this observer, each annotated callback pushes its LifeEvent
 * into one shared subject. bindUntil hands that subject to a transformer.
 */
package com.sina.ggt.common.lifecycle

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import rx.subjects.BehaviorSubject

@NBSInstrumented
class RxLifecycle : LifecycleObserver {

    /**
     * As a BehaviorSubject, it replays the latest event to new subscribers. So if PAUSE was the
     * last event emitted, a source bound with bindUntil(PAUSE) ends at once.
     */
    private val behaviorSubject = BehaviorSubject.create<LifeEvent>()

    /**
     * An argument that is not a LifecycleOwner is ignored, so this subject never receives any
     * events.
     */
    fun bindLifecycle(lifecycleOwner: Any) {
        (lifecycleOwner as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }


    fun <T> bindUntil(event: LifeEvent): RxLifecycleTransformer<T> {
        return RxLifecycleTransformer(behaviorSubject, event)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        behaviorSubject.onNext(LifeEvent.CREATE)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun onStart() {
        behaviorSubject.onNext(LifeEvent.START)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume() {
        behaviorSubject.onNext(LifeEvent.RESUME)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        behaviorSubject.onNext(LifeEvent.PAUSE)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun onStop() {
        behaviorSubject.onNext(LifeEvent.STOP)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        behaviorSubject.onNext(LifeEvent.DESOTRY)
    }

}
