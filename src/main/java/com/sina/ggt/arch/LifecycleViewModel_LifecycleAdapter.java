/*
 * Forwards lifecycle events from a LifecycleOwner to the same-named methods of a
 * LifecycleViewModel. Lifecycle dispatch calls callMethods, which ignores the any-event pass. It
 * then maps each of the six concrete events to exactly one receiver method, and a
 * MethodCallsLogger can gate that call.
 */
package com.sina.ggt.arch;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class LifecycleViewModel_LifecycleAdapter implements GeneratedAdapter {

    /**
     * The view model that receives every forwarded call; it is fixed at construction.
     */
    final LifecycleViewModel mReceiver;

    LifecycleViewModel_LifecycleAdapter(LifecycleViewModel receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The any-event pass returns at once, so each receiver method runs only on the pass for
        // its own event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // Without a logger every event is forwarded; with one, the receiver runs only when
            // approveCall(...) returns true for that method name.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                mReceiver.onCreate();
            }
        } else if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                mReceiver.onResume();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                mReceiver.onPause();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                mReceiver.onStop();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // The destroy event reaches onDestory, the name used both as the logger key and for
            // the receiver call.
            if (!hasLogger || logger.approveCall("onDestory", 1)) {
                mReceiver.onDestory();
            }
        }
    }
}
