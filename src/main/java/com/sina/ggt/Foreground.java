/*
 * Registers one instance per Application as its lifecycle callback and derives the foreground flag
 * from resume and pause alone; the other callbacks are empty. A resume sets the flag at once and
 * cancels any pending check, while a pause posts a delayed check that reports background only if
 * nothing resumed meanwhile. Listeners hear transitions only, never every resume or pause.
 */
package com.sina.ggt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app is in front: it becomes foreground when one of its activities resumes,
 * and background when none has resumed again CHECK_DELAY ms after the last one paused (so moving
 * between two activities does not count).
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    public static final long CHECK_DELAY = 500;

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static Foreground instance;

    private Application application;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write so a listener may add or remove listeners while a notify loop iterates.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private boolean foreground;
    private boolean paused = true;
    private Runnable check;

    public static synchronized Foreground get(Application application) {
        if (instance == null || instance.application != application) {
            instance = new Foreground();
            instance.application = application;
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static Foreground get(Context context) {
        return get((Application) context.getApplicationContext());
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void clear() {
        listeners.clear();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Read before foreground is set, so only the first resume after a background report
        // notifies; resumes while already in front stay silent.
        boolean wasBackground = !foreground;
        foreground = true;
        // Cancelling the pending check is what hides activity switches: A pauses at t=0 ms, B
        // resumes at t=120, and the check due at t=500 is removed before it runs.
        if (check != null) {
            handler.removeCallbacks(check);
        }
        if (wasBackground) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        // Each pause replaces the previous check, so at most one is pending; it runs on the main
        // looper CHECK_DELAY later.
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                // foreground stops a second background report; paused still true means no resume
                // came after this pause.
                if (foreground && paused) {
                    foreground = false;
                    for (Listener listener : listeners) {
                        listener.onBecameBackground();
                    }
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
