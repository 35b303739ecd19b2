/*
 * Wraps RxJava's call adapter factory, and every adapter it returns comes from the delegate. For
 * Observable return types, the stream is extended so that an HttpException becomes a
 * ResponseException before subscribers see it. Other return types keep the delegate's behaviour
 * unchanged.
 */
package com.nortevio.retrofit2;

import com.nortevio.retrofit2.exception.ResponseException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * RxJava adapter that subscribes calls on the io scheduler and turns an HTTP error status into a
 * ResponseException that keeps the response (and so its error body).
 */
final class ResponseCallAdapterFactory extends CallAdapter.Factory {
    /**
     * createWithScheduler makes the delegate subscribe each call on Schedulers.io(), so network
     * work leaves the caller's thread.
     */
    private final RxJavaCallAdapterFactory delegate = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) delegate.get(returnType, annotations, retrofit);
        // A null adapter means the delegate cannot handle this return type, and Retrofit then
        // tries its next factory.
        if (adapter == null || getRawType(returnType) != Observable.class) {
            return adapter;
        }
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return adapter.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                @SuppressWarnings("unchecked")
                Observable<Object> observable = (Observable<Object>) adapter.adapt(call);
                return observable.onErrorResumeNext(new Func1<Throwable, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Throwable throwable) {
                        // Only HTTP status failures are rewrapped; I/O and parsing errors pass on
                        // as they were.
                        if (throwable instanceof HttpException) {
                            return Observable.error(new ResponseException((HttpException) throwable));
                        }
                        return Observable.error(throwable);
                    }
                });
            }
        };
    }
}
