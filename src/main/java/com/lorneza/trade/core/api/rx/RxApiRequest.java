/*
 * Builds Retrofit service proxies and subscribes to their RxJava 1 observables, turning each
 * response into calls on an OnDataLoader. subscriberGson takes responses already typed as
 * RxApiResult. The subscriber family takes a raw String, builds an AbstractResult subclass to
 * parse it into the loader's generic type, and maps business and network errors to onFailure or
 * onCancel. Network work runs on the io scheduler; subscriberGson delivers on the main thread, and
 * the subscriber family uses the main thread or io as the caller asks. Subscriptions are kept in
 * one CompositeSubscription, so an owner can cancel one request or all of them.
 */
package com.lorneza.trade.core.api.rx;

import android.text.TextUtils;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.R;
import com.lorneza.trade.core.api.RxBus;
import com.sina.ggt.httpprovider.data.OrderResult;
import com.sina.ggt.httpprovider.gson.GsonConverterFactory;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;

public class RxApiRequest {
    /**
     * Gates the Log.d calls in the unsubscribe and error hooks and the HttpException log line.
     */
    public static final boolean DEBUG = true;
    private static final String TAG = "RxApiRequest";
    /**
     * Holds the subscriptions added through addSubscription and is shared by every request made
     * through this instance.
     */
    private CompositeSubscription compositeSubscription = null;

    public RxApiRequest() {
        compositeSubscription = new CompositeSubscription();
    }

    public void addSubscription(Subscription subscription) {
        if (compositeSubscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    /**
     * CompositeSubscription.remove also unsubscribes the removed subscription, so this cancels the
     * request rather than just forgetting it.
     */
    public void unSubscription(Subscription subscription) {
        if (compositeSubscription != null) {
            compositeSubscription.remove(subscription);
        }
    }

    /**
     * clear unsubscribes everything held so far but leaves the composite usable, so requests made
     * afterwards are still tracked and are not cancelled at once.
     */
    public void unAllSubscription() {
        if (compositeSubscription != null) {
            compositeSubscription.clear();
        }
    }

    /**
     * A new Retrofit is built on every call; the flag goes unchanged to ApiRetrofit.okHttpClient,
     * which supplies the HTTP client.
     */
    private Retrofit buildRetrofit(String url, boolean withoutUserData) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(ApiRetrofit.okHttpClient(withoutUserData))
                .build();
    }

    public <T> T api(String url, Class<T> api, boolean withUserData) {
        return buildRetrofit(url, withUserData).create(api);
    }

    /**
     * Same as the three-argument form with the flag set to true.
     */
    public <T> T api(String url, Class<T> api) {
        return buildRetrofit(url, true).create(api);
    }

    /**
     * Gson处理返回结果
     */
    public <T> Subscription subscriberGson(Observable<RxApiResult<T>> observable, final OnDataLoader<T> onDataLoader) {
        // Called on the calling thread before subscribing, so the loader must not be null here
        // even though the callbacks below check for null.
        onDataLoader.onStart();
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .flatMap(new Func1<RxApiResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(final RxApiResult<T> response) {
                        Logger.debug(TAG, "response:" + response);
                        return Observable.create(new Observable.OnSubscribe<T>() {
                            @Override
                            public void call(Subscriber<? super T> subscriber) {
                                // Only code 1 counts as success. Any other code, say 3, fails the
                                // stream with RxApiException("3", message), and onFailure then
                                // receives that code.
                                if (response.getCode() == 1) {
                                    subscriber.onNext(response.getResult());
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new RxApiException(Integer.toString(response.getCode()), response.getMessage()));
                                }
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(TAG, "onError:" + throwable.getMessage());
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        Logger.debug(TAG, "onUnSubscribe");
                    }

                })
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (throwable instanceof RxApiException) {
                            RxApiException rxApiException = (RxApiException) throwable;
                            if (onDataLoader != null) {
                                onDataLoader.onFailure(rxApiException.getCode(), rxApiException.getMessage());
                            }
                        } else {
                            if (onDataLoader != null) {
                                // Errors that are not API errors, such as network failures, arrive
                                // with an empty code and the throwable's message.
                                onDataLoader.onFailure("", throwable.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onNext(T object) {
                        if (onDataLoader != null) {
                            onDataLoader.onSuccess(object);
                        }
                    }
                });
        // Always tracked, so unAllSubscription can cancel it.
        addSubscription(subscription);
        return subscription;
    }

    /**
     * Works like the subscriber overloads but parses with CrmApiResult instead of ApiResult. Each
     * short overload in this class adds the subscription to the composite.
     */
    public <T> Subscription subscriber2(Observable<String> observable, boolean onMainThread, final OnDataLoader<T> onDataLoader) {
        return subscriber(observable, CrmApiResult.class, null, onMainThread, onDataLoader, true);
    }

    public <T> Subscription subscriber2(Observable<String> observable, String key, boolean onMainThread, final OnDataLoader<T> onDataLoader) {
        return subscriber(observable, CrmApiResult.class, key, onMainThread, onDataLoader, true);
    }

    /**
     * Defaults are ApiResult parsing, no key, delivery on the main thread and a tracked
     * subscription.
     */
    public <T> Subscription subscriber(Observable<String> observable, final OnDataLoader<T> onDataLoader) {
        return subscriber(observable, ApiResult.class, null, true, onDataLoader, true);
    }

    public <T> Subscription subscriber(Observable<String> observable, boolean onMainThread, OnDataLoader<T> onDataLoader) {
        return subscriber(observable, ApiResult.class, null, onMainThread, onDataLoader, true);
    }


    public <T> Subscription subscriber(Observable<String> observable, String key, final OnDataLoader<T> onDataLoader) {
        return subscriber(observable, ApiResult.class, key, true, onDataLoader, true);
    }

    public <T> Subscription subscriber(Observable<String> observable, String key, boolean onMainThread, final OnDataLoader<T> onDataLoader) {
        return subscriber(observable, ApiResult.class, key, onMainThread, onDataLoader, true);
    }

    /**
     * @param key          an object with the given key (Can be null!),
     *                     if the key name does not exist in front of use ""
     */
    public <T> Subscription subscriber(Observable<String> observable, String key, boolean onMainThread, final OnDataLoader<T> onDataLoader, boolean isAddSubscription) {
        return subscriber(observable, ApiResult.class, key, onMainThread, onDataLoader, isAddSubscription);
    }

    /**
     * @param key          an object with the given key (Can be null!),
     *                     if the key name does not exist in front of use ""
     */
    public <T> Subscription subscriber(final Observable<String> observable, final Class<? extends AbstractResult> resultCls,
                                       final String key, final boolean onMainThread, final OnDataLoader<T> onDataLoader, boolean isAddSubscription) {
        // onStart runs synchronously on the caller's thread, before any network work is scheduled.
        if (onDataLoader != null) {
            onDataLoader.onStart();
        }
        // The request and the parsing run on io. Callbacks then run on the main thread only when
        // onMainThread is true, and otherwise stay on an io thread.
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<T>>() {
                    @Override
                    public Observable<T> call(final String response) {
                        Logger.debug(TAG, "response:" + response);
                        return Observable.create(new Observable.OnSubscribe<T>() {
                            @Override
                            public void call(Subscriber<? super T> subscriber) {
                                if (onDataLoader != null) {
                                    Logger.verbose(TAG, "GenericClass:" + onDataLoader.getClass());
                                    // dstClass is the innermost first type argument of the
                                    // loader's generic superclass. For an anonymous new
                                    // OnDataLoader<List<Item>>() {} the walk goes from
                                    // OnDataLoader<List<Item>> to List<Item> to Item, so the
                                    // loader must be a subclass that fixes its type argument to a
                                    // concrete class.
                                    Class dstClass = getGenericClass(onDataLoader.getClass().getGenericSuperclass());
                                    Log.v(TAG, "Parser dstClass:" + dstClass);
                                    // getNewResult is called once per response, and its default
                                    // version makes a fresh instance each time.
                                    AbstractResult result = getNewResult(resultCls);
                                    try {
                                        // The formatted JSON goes through handleResponse first.
                                        // Its output, together with dstClass and key, then goes to
                                        // parserResult, which fills the result read back below.
                                        JSONObject jsonResult = result.handleResponse(JsonUtils.formatJSONObject(response));
                                        result.parserResult(dstClass, jsonResult, key);
                                    } catch (JSONException e) {
                                        Logger.error(TAG, "Parser JSONException:", e);
                                        // A body that fails to parse becomes an RxApiException
                                        // carrying the generic API error code and text from
                                        // resources. The return skips the success handling below.
                                        subscriber.onError(new RxApiException(
                                                ApiRetrofit.getContext().getString(R.string.error_api_code),
                                                ApiRetrofit.getContext().getString(R.string.error_api_text))
                                        );
                                        return;
                                    }
                                    // Set before the success check, so the loader can inspect the
                                    // parsed result even when the request ends in onFailure or
                                    // onCancel.
                                    onDataLoader.setParserResult(result);
                                    if (result.isSuccess()) {
                                        // An object takes precedence over a list. If neither was
                                        // parsed, null is emitted, so onSuccess still runs once.
                                        if (result.getObject() != null) {
                                            subscriber.onNext((T) result.getObject());
                                        } else if (result.getList() != null) {
                                            subscriber.onNext((T) result.getList());
                                        } else {
                                            subscriber.onNext(null);
                                        }
                                        subscriber.onCompleted();
                                    } else {
                                        // These six codes are not reported as errors. The result
                                        // may be broadcast on RxBus, the loader gets onCancel with
                                        // the code and message, and the stream completes without
                                        // calling onFailure.
                                        if ("1001".equals(result.getCode()) || "1002".equals(result.getCode()) || "1101".equals(result.getCode()) || "1102".equals(result.getCode()) || "1107".equals(result.getCode()) || "1401".equals(result.getCode())) {
                                            Logger.debug("ApiRequest", "code: " + result.getCode() + ", class: " + dstClass);
                                            // For OrderResult requests, codes 1101 and 1102 are
                                            // not broadcast, while the other four codes are
                                            // broadcast for every type. For example, code 1102
                                            // with dstClass OrderResult posts nothing but still
                                            // calls onCancel.
                                            if (dstClass != OrderResult.class) {
                                                RxBus.getDefault().post(result);
                                            } else {
                                                if (!TextUtils.equals("1101", result.getCode()) && !TextUtils.equals("1102", result.getCode())) {
                                                    RxBus.getDefault().post(result);
                                                }
                                            }
                                            if (onDataLoader != null) {
                                                onDataLoader.onCancel(result.getCode(), result.getMessage());
                                            }
                                            subscriber.onCompleted();
                                        } else {
                                            // Any other non-success code, such as 2001, reaches
                                            // onFailure with the server's code and message.
                                            subscriber.onError(new RxApiException(result.getCode(), result.getMessage()));
                                        }
                                    }
                                }
                            }
                        });
                    }
                })
                .observeOn(onMainThread ? AndroidSchedulers.mainThread() : Schedulers.io())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (DEBUG) {
                            Log.d(TAG, "onUnSubscribe");
                        }
                        if (onDataLoader != null) {
                            // Fires whenever this chain is unsubscribed, including through
                            // unSubscription or unAllSubscription. It also fires after a terminal
                            // event, because RxJava 1 unsubscribes the subscriber it wraps in
                            // subscribe() once it completes or errors, so the loader can see this
                            // onCancel after onSuccess or onFailure.
                            onDataLoader.onCancel("-1", "onUnSubscribe");
                        }
                    }

                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (DEBUG) {
                            Log.d(TAG, "onError:" + throwable.getMessage());
                        }
                    }
                })
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        try {
                            // Order matters: UnknownHostException, SocketTimeoutException and
                            // SocketException are all IOExceptions. They are tested before the
                            // generic IOException branch so each keeps its own code.
                            if (throwable instanceof UnknownHostException) {
                                if (onDataLoader != null) {
                                    onDataLoader.onFailure(getString(R.string.error_network_code), getMessage(R.string.error_network_code, R.string.error_network_text));
                                }
                            } else if (throwable instanceof SocketTimeoutException) {
                                if (onDataLoader != null) {
                                    onDataLoader.onFailure(getString(R.string.error_socket_time_out_code), getMessage(R.string.error_socket_time_out_code, R.string.error_socket_time_out_text));
                                }

                            } else if (throwable instanceof SocketException) {
                                if (onDataLoader != null) {
                                    onDataLoader.onFailure(getString(R.string.error_socket_code), getMessage(R.string.error_socket_code, R.string.error_socket_text));
                                }

                            } else if (throwable instanceof IOException && !(throwable instanceof SSLHandshakeException)) {
                                // This branch handles IOExceptions other than
                                // SSLHandshakeException. That class is also an IOException and is
                                // excluded so it reaches its own branch.
                                if (onDataLoader != null) {
                                    onDataLoader.onFailure(getString(R.string.error_io_code), getMessage(R.string.error_io_code, R.string.error_io_text));
                                }

                            } else if (throwable instanceof SSLHandshakeException) {
                                if (onDataLoader != null) {
                                    onDataLoader.onFailure(getString(R.string.error_ssl_shake_hand_code), getMessage(R.string.error_ssl_shake_hand_code, R.string.error_ssl_shake_hand_text));
                                }

                            } else if (throwable instanceof HttpException) {
                                // HTTP status errors share the network error code and text with
                                // UnknownHostException; the status is only logged.
                                HttpException httpException = (HttpException) throwable;
                                if (DEBUG) {
                                    Logger.error(TAG, "onError HttpException:" + httpException.code() + "," + httpException.getMessage());
                                }
                                if (onDataLoader != null) {
                                    onDataLoader.onFailure(getString(R.string.error_network_code), getMessage(R.string.error_network_code, R.string.error_network_text));
                                }

                            } else if (throwable instanceof RxApiException) {
                                RxApiException rxApiException = (RxApiException) throwable;
                                if (onDataLoader != null) {
                                    onDataLoader.onFailure(rxApiException.getCode(), rxApiException.getMessage());
                                }
                            } else {
                                if (onDataLoader != null) {
                                    // Unrecognised throwables get an empty code and their
                                    // toString, which includes the class name.
                                    onDataLoader.onFailure("", throwable.toString());
                                }
                            }
                        } catch (Exception e) {
                            // If a loader callback throws, the error is logged here instead of
                            // propagating out of onError.
                            Logger.error(TAG, "onError Exception:", e);
                        }
                    }

                    @Override
                    public void onNext(T response) {
                        if (onDataLoader != null) {
                            onDataLoader.onSuccess(response);
                        }
                    }
                });
        // With false the caller owns the subscription and must unsubscribe it, because
        // unAllSubscription will not reach it.
        if (isAddSubscription) {
            addSubscription(subscription);
        }
        return subscription;
    }

    /**
     * Returns the string for resText from the ApiRetrofit context.
     */
    private static String getMessage(int resCode, int resText) {
        return ApiRetrofit.getContext().getString(resText);
    }

    private static String getString(int resText) {
        return ApiRetrofit.getContext().getString(resText);
    }

    /**
     * Recurses through the first type argument until a non-parameterized type remains, then casts
     * it to Class. A type variable or wildcard in that position fails the cast with
     * ClassCastException.
     */
    private Class<?> getGenericClass(Type type) {
        if (type instanceof ParameterizedType) {
            return getGenericClass(((ParameterizedType) type).getActualTypeArguments()[0]);
        } else {
            return (Class) type;
        }
    }

    protected <T, E> AbstractResult<T, E> getNewResult(Class<? extends AbstractResult> resultCls) {
        AbstractResult instance = null;
        // Only a subclass passes: null and AbstractResult itself are rejected with
        // IllegalArgumentException.
        if (resultCls == null || resultCls == AbstractResult.class) {
            throw new IllegalArgumentException("must be setResultClass");
        }
        try {
            // Needs an accessible no-argument constructor. If reflection fails, the error is
            // logged and null is returned.
            instance = resultCls.newInstance();
        } catch (InstantiationException e) {
            Logger.error(TAG, "getNewResult InstantiationException", e);
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "getNewResult IllegalAccessException", e);
        }
        return instance;
    }
}
