/*
 * Presenter base that binds an RxLifecycle to its view at construction, so subclasses can take
 * lifecycle-limited transformers from bindUntil and cancel subscriptions through unsub.
 */
package com.sina.ggt;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.mvp.framework.model.Model2;
import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.common.lifecycle.RxLifecycle;
import com.sina.ggt.common.lifecycle.RxLifecycleTransformer;

import rx.Subscription;

public class NBFragmentPresenter<M extends Model2, V extends MvpView> extends FragmentPresenter<M, V> {
    private RxLifecycle rxLifecycle = new RxLifecycle();

    public NBFragmentPresenter(M model, V view) {
        super(model, view);
        // The view passed in becomes the lifecycle source for every bindUntil call.
        rxLifecycle.bindLifecycle(view);
    }

    protected <T> RxLifecycleTransformer<T> bindUntil(LifeEvent event) {
        return rxLifecycle.bindUntil(event);
    }

    /**
     * A null subscription is ignored, so a field that was never assigned can be passed.
     */
    protected void unsub(Subscription s) {
        if (s != null) {
            s.unsubscribe();
        }
    }
}
