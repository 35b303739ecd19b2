/*
 * Watches one activity through the application-wide lifecycle callbacks, relays each event to its
 * listeners, and keeps started and resumed flags that callers can query. onCreate is relayed only
 * once, with null, on the first start. On destroy it unregisters itself, drops its entry in
 * LifecycleManager, tells the listeners and then forgets them.
 */
package com.nortevio.library.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks one activity's state and forwards its lifecycle events to the bound listeners. It stops
 * listening once the activity is destroyed. Listeners are bound while the activity's onCreate
 * runs, so onCreate reaches them once, right before the first onStart; the saved state is not
 * known there and is passed as null.
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private final Activity activity;
    /**
     * Copy-on-write, so a listener may add or remove listeners while an event is being relayed.
     */
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private boolean created;
    private boolean started;
    private boolean resumed;
    private boolean destroyed;

    ActivityLifecycle(Activity activity) {
        this.activity = activity;
        // Registering with the application delivers the callbacks of every activity, so each
        // handler first ignores activities other than its own.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void addListener(LifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
        if (a != activity) return;
        // created turns true on the first start only, so later starts relay only onStart.
        if (!created) {
            created = true;
            for (LifecycleListener l : listeners) l.onCreate(null);
        }
        started = true;
        for (LifecycleListener l : listeners) l.onStart();
    }

    @Override
    public void onActivityResumed(Activity a) {
        if (a != activity) return;
        resumed = true;
        for (LifecycleListener l : listeners) l.onResume();
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (a != activity) return;
        resumed = false;
        for (LifecycleListener l : listeners) l.onPause();
    }

    @Override
    public void onActivityStopped(Activity a) {
        if (a != activity) return;
        started = false;
        for (LifecycleListener l : listeners) l.onStop();
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        if (a != activity) return;
        for (LifecycleListener l : listeners) l.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a != activity) return;
        destroyed = true;
        // Unregistering stops further callbacks, and removing the manager's entry lets a later
        // bind start afresh; the listeners are cleared only after each has heard onDestroy.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        LifecycleManager.getInstance().remove(activity);
        for (LifecycleListener l : listeners) l.onDestroy();
        listeners.clear();
    }
}
