/*
 * Forwards fragment lifecycle callbacks to a LifecyclePresenter, each to the presenter method for
 * the same stage. Attach, detach and activity-created are ignored. Create, view creation, view
 * destruction, destroy and state saving always pass through, while start, resume, pause and stop
 * are gated by shouldDispatch.
 */
package com.nortevio.mvp.framework.lifecycle;

import android.os.Bundle;

import com.nortevio.library.lifecycle.FragmentLifecycleListener;

public class FragmentLifecycleDelegate implements FragmentLifecycleListener {
    private LifecyclePresenter presenter;

    public FragmentLifecycleDelegate(final LifecyclePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Attach, detach and activity-created have no presenter counterpart and do nothing.
     */
    public void onAttach() {
    }

    public void onDetach() {
    }

    /**
     * View creation comes from the fragment's own callback here, unlike the activity delegate,
     * which raises it inside onCreate.
     */
    public void onViewCreated(final Bundle savedInstanceState) {
        this.presenter.onViewCreated(savedInstanceState);
    }

    public void onDestroyView() {
        this.presenter.onDestroyView();
    }

    public void onActivityCreated(final Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(final Bundle outState) {
        this.presenter.onSavedInstanceState(outState);
    }

    public void onCreate(final Bundle savedInstanceState) {
        this.presenter.onCreate(savedInstanceState);
    }

    // Lifecycle events are forwarded unless the presenter waits for binding and is not bound yet
    private boolean shouldDispatch() {
        // Same rule as the activity delegate: gated events are dropped, not queued, while the
        // presenter is unbound.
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

    public void onDestroy() {
        // Only onDestroy is called here; the presenter's onDestroyView arrives separately through
        // this delegate's onDestroyView.
        this.presenter.onDestroy();
    }
}
