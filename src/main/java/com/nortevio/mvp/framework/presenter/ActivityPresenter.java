/*
 * Extends the base presenter with Activity lifecycle awareness. When the view is an Activity or a
 * FragmentActivity, construction registers the presenter as a LifecycleListener with
 * LifecycleManager and keeps the returned ActivityLifecycle. The lifecycle callbacks are empty
 * hooks for subclasses, except onDestroy, which cancels every subscription collected in
 * BasePresenter. isResume, isStart and isDestroy read the stored lifecycle and report false when
 * no binding happened.
 */
package com.nortevio.mvp.framework.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nortevio.library.lifecycle.ActivityLifecycle;
import com.nortevio.library.lifecycle.LifecycleListener;
import com.nortevio.library.lifecycle.LifecycleManager;
import com.nortevio.mvp.framework.model.Model2;
import com.nortevio.mvp.framework.view.MvpView;

/**
 * description: 对mvp中的节点进行拓展，拥有生命周期操作
 */

public abstract class ActivityPresenter<M extends Model2, V extends MvpView> extends BasePresenter<M, V> implements LifecycleListener {

    /**
     * Set only by the bindLifecycle methods; it stays null when the view is neither kind of
     * Activity.
     */
    private ActivityLifecycle lifecycle;

    public ActivityPresenter(V view) {
        super(null, view);
        // FragmentActivity is tested first because it is itself an Activity; with the branches
        // swapped, fragment activities would take the plain Activity overload.
        if (view instanceof FragmentActivity) {
            bindLifecycle((FragmentActivity) view);
        } else if (view instanceof Activity) {
            bindLifecycle((Activity) view);
        }
    }

    public ActivityPresenter(M model, V view) {
        super(model, view);
        if (view instanceof FragmentActivity) {
            bindLifecycle((FragmentActivity) view);
        } else if (view instanceof Activity) {
            bindLifecycle((Activity) view);
        }
    }

    public final void bindLifecycle(Activity activity) {
        lifecycle = LifecycleManager.getInstance().bind(activity, this);
    }

    public final void bindLifecycle(FragmentActivity activity) {
        lifecycle = LifecycleManager.getInstance().bind(activity, new LifecycleListener[]{this});
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        //取消所有订阅
        unsubscribe();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    public boolean isResume() {
        return lifecycle != null ? lifecycle.isResumed() : false;
    }

    public boolean isStart() {
        return lifecycle != null ? lifecycle.isStarted() : false;
    }

    public boolean isDestroy() {
        return lifecycle != null ? lifecycle.isDestroyed() : false;
    }
}
