package com.sina.ggt.arch;

import android.arch.lifecycle.c;
import android.arch.lifecycle.d;
import android.arch.lifecycle.f;
import android.arch.lifecycle.j;

/**
 * Forwards lifecycle events to the LifecycleViewModel given at construction, one receiver method
 * per event.
 */
public class LifecycleViewModel_LifecycleAdapter implements c {

    final LifecycleViewModel mReceiver;

    LifecycleViewModel_LifecycleAdapter(LifecycleViewModel receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(f owner, d.a_2 event,
                            boolean onAny, j logger) {
        boolean hasLogger = logger != null;
        // With onAny set, nothing is dispatched.
        if (onAny) {
            return;
        }
        if (event == d.a_2.ON_CREATE) {
            // Without a logger every event is forwarded; with one, the receiver runs only when
            // a(...) returns true for that method name.
            if (!hasLogger || logger.a("onCreate", 1)) {
                mReceiver.onCreate();
            }
        } else if (event == d.a_2.ON_START) {
            if (!hasLogger || logger.a("onStart", 1)) {
                mReceiver.onStart();
            }
        } else if (event == d.a_2.ON_RESUME) {
            if (!hasLogger || logger.a("onResume", 1)) {
                mReceiver.onResume();
            }
        } else if (event == d.a_2.ON_PAUSE) {
            if (!hasLogger || logger.a("onPause", 1)) {
                mReceiver.onPause();
            }
        } else if (event == d.a_2.ON_STOP) {
            if (!hasLogger || logger.a("onStop", 1)) {
                mReceiver.onStop();
            }
        } else if (event == d.a_2.ON_DESTROY) {
            // The string must match the receiver's method name, onDestory, as spelled.
            if (!hasLogger || logger.a("onDestory", 1)) {
                mReceiver.onDestory();
            }
        }
    }
}
