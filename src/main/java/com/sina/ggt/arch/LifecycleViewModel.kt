/*
 * Base ViewModel that can follow a lifecycle owner: bindLifecycle registers it as an observer so
 * the empty annotated hooks fire on each lifecycle event, and also binds the shared rxLifecycle
 * that bindUntil draws its transformers from.
 */
package com.sina.ggt.arch

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.arch.lifecycle.ViewModel
import com.sina.ggt.common.lifecycle.LifeEvent
import com.sina.ggt.common.lifecycle.RxLifecycle
import com.sina.ggt.common.lifecycle.RxLifecycleTransformer

open class LifecycleViewModel : ViewModel(), LifecycleObserver {

    var rxLifecycle = RxLifecycle()

    fun bindLifecycle(lifecycleOwner: Any) {
        (lifecycleOwner as? LifecycleOwner)?.lifecycle?.addObserver(this)
        rxLifecycle.bindLifecycle(lifecycleOwner)
    }

    fun <T : Any?> bindUntil(event: LifeEvent): RxLifecycleTransformer<T> = rxLifecycle.bindUntil(event)

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Subclasses override these hooks; each one runs when the observed owner reaches the matching
     * event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestory() {
    }
}
