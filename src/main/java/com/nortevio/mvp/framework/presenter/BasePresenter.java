/*
 * Holds a presenter's model and view, and collects Rx subscriptions into one CompositeSubscription
 * so they can be cancelled together. Adding and cancelling lock the same private object, so they
 * may be called from different threads.
 */
package com.nortevio.mvp.framework.presenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.nortevio.mvp.framework.model.Model2;
import com.nortevio.mvp.framework.view.MvpView;

/**
 * description: 基础节点P
 */

public abstract class BasePresenter<M extends Model2, V extends MvpView> {

    private Object disposableLocker = new Object();
    private CompositeSubscription compositeSubscription;

    protected M model;
    public V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public BasePresenter(M model, V view) {
        this(view);
        this.model = model;
    }

    public void addSubscription(Subscription subscription) {
        synchronized (disposableLocker) {
            // An unsubscribed CompositeSubscription cancels anything added to it at once, so after
            // unsubscribe() a fresh one is created and later additions stay live.
            if (compositeSubscription == null || compositeSubscription.isUnsubscribed()) {
                compositeSubscription = new CompositeSubscription();
            }
            compositeSubscription.add(subscription);
        }
    }

    public void unsubscribe() {
        synchronized (disposableLocker){
            if (compositeSubscription != null) {
                compositeSubscription.unsubscribe();
            }
        }
    }
}
