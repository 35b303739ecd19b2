/*
 * Forwards activity lifecycle callbacks to a LifecyclePresenter. Creation always triggers both the
 * presenter's onCreate and onViewCreated, and destruction always triggers both onDestroyView and
 * onDestroy. Start, resume, pause and stop reach the presenter only while shouldDispatch allows
 * it.
 */
package com.nortevio.mvp.framework.lifecycle;

import android.os.Bundle;

import com.nortevio.library.lifecycle.ActivityLifecycleListener;

public class ActivityLifecycleDelegate implements ActivityLifecycleListener {
    private LifecyclePresenter presenter;

    public ActivityLifecycleDelegate(final LifecyclePresenter presenter) {
        this.presenter = presenter;
    }

    public void onSaveInstanceState(final Bundle outState) {
        this.presenter.onSavedInstanceState(outState);
    }

    /**
     * Both hooks run here, onCreate first, so the presenter sees view creation as part of
     * creation.
     */
    public void onCreate(final Bundle savedInstanceState) {
        this.presenter.onCreate(savedInstanceState);
        this.presenter.onViewCreated(savedInstanceState);
    }

    // Lifecycle events are forwarded unless the presenter waits for binding and is not bound yet
    private boolean shouldDispatch() {
        // True when isBindCallLifecycle is false or isBinded is true; a presenter that waits for
        // binding gets no onResume before it is bound, and the event is dropped, not queued.
        return !this.presenter.isBindCallLifecycle() || this.presenter.isBinded();
    }

    public void onResume() {
        if (this.shouldDispatch()) {
            this.presenter.onResume();
        }
    }

    public void onStart() {
        if (this.shouldDispatch()) {
            this.presenter.onStart();
        }
    }

    public void onPause() {
        if (this.shouldDispatch()) {
            this.presenter.onPause();
        }
    }

    public void onStop() {
        if (this.shouldDispatch()) {
            this.presenter.onStop();
        }
    }

    /**
     * View teardown runs before onDestroy, the reverse of the create order, and neither call is
     * gated by shouldDispatch.
     */
    public void onDestroy() {
        this.presenter.onDestroyView();
        this.presenter.onDestroy();
    }
}
