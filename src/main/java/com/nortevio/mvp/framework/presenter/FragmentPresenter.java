/*
 * Presenter for fragments, built without a model. The mark* methods set and clear private created,
 * started and resumed flags. markDestroyed also cancels every subscription held by BasePresenter,
 * and the on* methods are empty hooks for subclasses.
 */
package com.nortevio.mvp.framework.presenter;

import android.os.Bundle;

import com.nortevio.mvp.framework.model.Model2;
import com.nortevio.mvp.framework.view.MvpView;

/**
 * description: 基础帧P
 */

public abstract class FragmentPresenter<M extends Model2, V extends MvpView> extends BasePresenter<M, V> {

    private boolean resumed;
    private boolean started;
    private boolean created;

    public void onCreate(Bundle bundle) {

    }

    public void onStart(Bundle bundle) {

    }

    public void markStarted() {
        started = true;
    }

    public void markResumed() {
        resumed = true;
    }

    public void markStopped() {
        started = false;
    }

    public void markPaused() {
        resumed = false;
    }

    public void markCreated(Bundle bundle) {
        created = true;
    }

    /**
     * Ties subscription lifetime to the fragment: whoever drives the presenter must call this when
     * the fragment is destroyed.
     */
    public void markDestroyed() {
        created = false;
        //取消所有订阅
        unsubscribe();
    }

    public void onResume() {

    }

    public void onSaveState(Bundle bundle) {

    }

    protected FragmentPresenter() {
        super(null);
    }

}
