/*
 * Presenter base that gives each presenter its own RxLifecycle tied to its view, letting
 * subclasses cut off Rx streams when a chosen lifecycle event arrives.
 */
package com.sina.ggt;

import com.nortevio.mvp.framework.model.Model2;
import com.nortevio.mvp.framework.view.MvpView;
import com.nortevio.mvp.framework.presenter.ActivityPresenter;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.common.lifecycle.RxLifecycle;
import com.sina.ggt.common.lifecycle.RxLifecycleTransformer;

public class NBActivityPresenter<M extends Model2, V extends MvpView> extends ActivityPresenter<M, V> {

    private RxLifecycle rxLifecycle = new RxLifecycle();

    public NBActivityPresenter(M m, V v) {
        super(m, v);
        // Bound in the constructor, so the view's events are tracked from creation on.
        rxLifecycle.bindLifecycle(v);
    }

    protected <T> RxLifecycleTransformer<T> bindUntil(LifeEvent untilEvent){
        return rxLifecycle.bindUntil(untilEvent);
    }
}
