package com.nortevio.appframework;

import android.os.Bundle;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of a BaseFragment / LazyFragment: the fragment creates it in createPresenter() and
 * forwards its lifecycle and user visibility to it. Subscriptions added with addSubscription end
 * when the fragment is destroyed.
 */
public class BasePresenter<M, V> {
    protected M model;
    protected V view;
    private boolean userVisible;
    private boolean destroyed;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenter(V view) {
        this.view = view;
    }

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
    }

    public void addSubscription(Subscription subscription) {
        if (subscriptions.isUnsubscribed() && !destroyed) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * Ends the subscriptions added so far; the presenter can add new ones afterwards.
     */
    public void unsubscribe() {
        subscriptions.clear();
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onViewCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onUserVisible() {
        userVisible = true;
    }

    public void onUserInvisible() {
        userVisible = false;
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
        destroyed = true;
        subscriptions.unsubscribe();
    }

    /**
     * True once onDestroy has run; late callbacks check it before touching the view.
     */
    public boolean isDestroy() {
        return destroyed;
    }
}
