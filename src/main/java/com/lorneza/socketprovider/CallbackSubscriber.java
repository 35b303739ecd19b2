/*
 * Adapts a HandlerCallback result to an RxJava Subscriber: a success emits one item and then
 * completes, an error message becomes onError, and in both cases the request handle is disposed
 * when one was set.
 */
package com.lorneza.socketprovider;

import rx.Subscriber;

/**
 * <p>
 * 使用HandlerCallback构建的RxJava API的桥梁
 * </p>
 * <p>
 * CallbackSubscriber继承自HandlerCallback，作为Callback送入请求。
 * 当收到返回数据之后，requestHandle可以分离（dispose）掉请求。
 */
class CallbackSubscriber<T> extends HandlerCallback<T> {

    private Subscriber<? super T> subscriber;
    private RequestHandle requestHandle;

    public void setRequestHandle(RequestHandle requestHandle) {
        this.requestHandle = requestHandle;
    }

    public CallbackSubscriber(Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    protected void onSuccess(T data) {
        // If onNext or onCompleted throws, the exception goes to the subscriber's onError instead
        // of back into the callback dispatch.
        try {
            subscriber.onNext(data);
            subscriber.onCompleted();
        } catch (Throwable e) {
            subscriber.onError(e);
        } finally {
            // 分离请求绑定
            if (requestHandle != null) {
                requestHandle.dispose();
            }
        }
    }

    @Override
    protected void onError() {
        super.onError();

        subscriber.onError(new Exception("error"));

        if (requestHandle != null) {
            requestHandle.dispose();
        }
    }
}
