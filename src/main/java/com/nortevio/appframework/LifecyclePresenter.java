/*
 * Tracks two flags from the lifecycle calls that BaseFragment forwards: started between onStart
 * and onStop, and resumed between onResume and onPause.
 */
package com.nortevio.appframework;

/**
 * A BasePresenter that knows whether its fragment is started and resumed.
 */
public class LifecyclePresenter<M, V> extends BasePresenter<M, V> {
    private boolean started;
    /**
     * Both flags start false and are not saved in onSaveInstanceState, so a new presenter starts
     * unstarted and unresumed.
     */
    private boolean resumed;

    public LifecyclePresenter(V view) {
        super(view);
    }

    public LifecyclePresenter(M model, V view) {
        super(model, view);
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isResumed() {
        return resumed;
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }
}
