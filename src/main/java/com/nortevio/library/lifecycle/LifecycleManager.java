/*
 * Process-wide registry that hands out one ActivityLifecycle per activity, creating it on the
 * first bind and adding listeners to it. The entry goes away when ActivityLifecycle reports the
 * destroy.
 */
package com.nortevio.library.lifecycle;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Binds listeners to an activity's lifecycle; one ActivityLifecycle per live activity.
 */
public class LifecycleManager {
    private static final LifecycleManager INSTANCE = new LifecycleManager();
    private final Map<Activity, ActivityLifecycle> lifecycles = new WeakHashMap<>();

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two binds for the same activity cannot create two lifecycles.
     */
    public synchronized ActivityLifecycle bind(Activity activity, LifecycleListener listener) {
        ActivityLifecycle lifecycle = lifecycles.get(activity);
        if (lifecycle == null) {
            lifecycle = new ActivityLifecycle(activity);
            lifecycles.put(activity, lifecycle);
        }
        lifecycle.addListener(listener);
        return lifecycle;
    }

    public ActivityLifecycle bind(FragmentActivity activity, LifecycleListener[] listeners) {
        // Binding with a null listener only fetches or creates the lifecycle, since addListener
        // ignores null; the array's listeners are then added, and duplicates are skipped.
        ActivityLifecycle lifecycle = bind(activity, (LifecycleListener) null);
        for (LifecycleListener listener : listeners) {
            lifecycle.addListener(listener);
        }
        return lifecycle;
    }

    synchronized void remove(Activity activity) {
        lifecycles.remove(activity);
    }
}
