package com.lorneza.trade.core.api;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs a loader's call on an io thread and hands its result to result on the main thread.
 * unAllSubscription drops the tasks still running.
 */
public class RxTask {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public interface TaskLoader<T> {
        /** Runs off the main thread; callId names this task. */
        T call(String callId);

        /** Runs on the main thread with what call returned. */
        void result(T result);
    }

    public <T> Subscription async(final TaskLoader<T> loader) {
        Subscription subscription = Observable.just("task-" + IDS.incrementAndGet())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String callId) {
                        return loader.call(callId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T result) {
                        loader.result(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        subscriptions.add(subscription);
        return subscription;
    }

    public void unAllSubscription() {
        subscriptions.clear();
    }
}
