/*
 * Builds Retrofit service proxies whose responses arrive as raw strings wrapped in RxJava
 * Observables, then subscribes to those Observables so each response is parsed into a typed result
 * and handed to an OnDataLoader callback. The subscriber overloads all lead into one method. That
 * method parses the JSON through an AbstractResult subclass and emits the parsed object or list on
 * success. It posts a set of failure codes to RxBus and turns other failures into onFailure calls
 * with a localized code and text. subscriberGson does the same for responses that already arrive
 * as RxApiResult. Each subscription these methods create is kept in one CompositeSubscription, so
 * a caller can cancel one or all of them.
 */
package com.sina.ggt.trade.core.api.rx;

import com.sina.ggt.trade.R;
import com.lorneza.trade.core.api.RxBus;
import com.lorneza.trade.core.api.rx.RxApiException;
import com.lorneza.trade.core.api.rx.RxApiResult;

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

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.functions.Action0;
import rx.functions.Func1;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class RxApiRequest {

    public static final boolean DEBUG = true;
    private static final String TAG = "RxApiRequest";
    /**
     * Holds each subscription created here or passed to addSubscription, so unAllSubscription can
     * cancel them together; it is created in the constructor and never reassigned in this class.
     */
    private CompositeSubscription compositeSubscription = null;

    public RxApiRequest() {
        compositeSubscription = new CompositeSubscription();
    }

    private Retrofit buildRetrofit(String url) {
        return buildRetrofit(url, false);
    }

    /**
     * Each call builds a fresh Retrofit instance. The scalars converter delivers response bodies
     * as String, which the subscriber methods then parse, and the RxJava adapter lets service
     * methods return Observable. mockLoader is only forwarded to ApiRetrofit.okHttpClient.
     */
    private Retrofit buildRetrofit(String url, boolean mockLoader) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(ApiRetrofit.okHttpClient(mockLoader))
                .build();
    }

    /**
     * Follows the first type argument down through nested parameterized types until it reaches a
     * plain class. For example, a loader whose generic superclass is OnDataLoader<List<Quote>>
     * unwraps to List<Quote> and then to Quote. If the innermost type is not a Class, such as a
     * type variable, the cast throws ClassCastException.
     */
    private Class<?> getGenericClass(final Type type) {

        if (type instanceof ParameterizedType) {
            return getGenericClass((((ParameterizedType) type).getActualTypeArguments())[0]);
        } else {
            return (Class) type;
        }
    }

    private static String getMessage(int code, int id) {
        return ApiRetrofit.getContext().getString(id);
    }

    private static String getString(int id) {
        return ApiRetrofit.getContext().getString(id);
    }

    /**
     * Does nothing when the composite is null; subscriber and subscriberGson register every
     * subscription they create through here.
     */
    public void addSubscription(Subscription s) {
        if (compositeSubscription != null) {
            compositeSubscription.add(s);
        }
    }

    /**
     * Each call builds a new Retrofit for baseUrl and returns a proxy implementing the service
     * interface clazz; the proxy is not cached by this class.
     */
    public <T> T api(String baseUrl, final Class<T> clazz) {
        Retrofit retrofit = buildRetrofit(baseUrl);
        return retrofit.create(clazz);
    }

    /**
     * Same as the two-argument form, but isMock is passed down to the HTTP client setup.
     */
    public <T> T api(String baseUrl, final Class<T> clazz, boolean isMock) {
        Retrofit retrofit = buildRetrofit(baseUrl, isMock);
        return retrofit.create(clazz);
    }

    /**
     * Creates a fresh result parser by reflection, so resultClass needs an accessible no-argument
     * constructor. A null class or the AbstractResult base itself is rejected with
     * IllegalArgumentException; if instantiation fails, the exception is logged and null is
     * returned.
     */
    protected <T, E> AbstractResult<T, E> getNewResult(Class<? extends AbstractResult> resultClass) {
        if (resultClass == null || resultClass == AbstractResult.class) {
            throw new IllegalArgumentException("must be setResultClass");
        }
        AbstractResult<T, E> resultT = null;
        try {
            resultT = resultClass.newInstance();
        } catch (InstantiationException e1) {
            Log.e(TAG, "getNewResult InstantiationException", e1);
        } catch (IllegalAccessException e1) {
            Log.e(TAG, "getNewResult IllegalAccessException", e1);
        }
        return resultT;
    }

    /**
     * Shortcut with ApiResult as the parser, no root, and delivery on the main thread.
     */
    public <T> Subscription subscriber(final Observable<String> observable, final OnDataLoader<T> onDataLoader) {
        return subscriber(observable, ApiResult.class, null, true, onDataLoader);
    }

    /**
     * onStart runs synchronously on the caller's thread before anything is subscribed. The request
     * runs on the io scheduler, and observeOnUI decides whether the parsing in flatMap and the
     * loader callbacks run on the Android main thread or on io. For each response the loader gets
     * one onSuccess or one onFailure, except for the codes posted to RxBus, which end the stream
     * with neither. The returned Subscription is also registered in the composite.
     */
    public <T> Subscription subscriber(final Observable<String> observable, final Class<? extends AbstractResult> resultClass, final String root, final boolean observeOnUI, final OnDataLoader<T> onDataLoader) {
        onDataLoader.onStart();
        // unsubscribeOn(io) makes the upstream unsubscribe work run on io rather than on whichever
        // thread calls unsubscribe.
        Subscription  s = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn((observeOnUI ? rx.android.schedulers.AndroidSchedulers.mainThread() : Schedulers.io()))
                .flatMap(new Func1<String, Observable<T>>() {
                    @Override
                    public Observable<T> call(final String response) {
                        Log.d(TAG, "response:" + response);
                        return Observable.create(new Observable.OnSubscribe<T>() {
                            @Override
                            public void call(Subscriber<? super T> subscriber) {
                                Log.v(TAG, "GenericClass:" + onDataLoader.getClass());
                                // The target type comes from the loader's own declared generic
                                // superclass rather than from T, because T is erased at runtime.
                                Class dstClass = getGenericClass(onDataLoader.getClass().getGenericSuperclass());
                                Log.v(TAG, "Parser dstClass:" + dstClass);
                                // A new parser for every response, so no result state is shared
                                // between requests.
                                AbstractResult<T, Object> result = getNewResult(resultClass);
                                try {
                                    // The raw string is formatted into a JSONObject, passed
                                    // through handleResponse, then parsed into dstClass with root;
                                    // only JSONException is caught here, and it becomes the
                                    // generic API error code and text.
                                    result.parserResult(dstClass, result.handleResponse(JsonUtils.formatJSONObject(response)), root);
                                } catch (JSONException e) {
                                    Log.e(TAG, "Parser JSONException:", e);
                                    subscriber.onError(new RxApiException(ApiRetrofit.getContext().getString(R.string.error_api_code), ApiRetrofit.getContext().getString(R.string.error_api_text)));
                                    return;
                                }
                                // The loader receives the whole parsed result before any callback
                                // for this response is made.
                                onDataLoader.setParserResult(result);
                                if (result.isSuccess()) {
                                    // A non-null object takes precedence over the list, and the
                                    // list is cast unchecked to T. A success with neither emits
                                    // null, so onSuccess can receive null.
                                    if (result.getObject() != null) {
                                        subscriber.onNext(result.getObject());
                                    } else if (result.getList() != null) {
                                        subscriber.onNext((T) result.getList());
                                    } else {
                                        subscriber.onNext(null);
                                    }
                                    subscriber.onCompleted();
                                } else {
                                    // these codes are broadcast on the bus instead of being reported as failures
                                    if ("1001".equals(result.getCode()) || "1002".equals(result.getCode())
                                            || "1101".equals(result.getCode())
                                            || "1102".equals(result.getCode())
                                            || "-1101".equals(result.getCode())
                                            || "-1005".equals(result.getCode())) {
                                        // Completing instead of erroring means the onError mapping
                                        // below never runs for these codes, and the loader gets
                                        // neither onSuccess nor onFailure.
                                        RxBus.getDefault().post(result);
                                        subscriber.onCompleted();
                                    } else {
                                        // Any other failure keeps the server's own code and
                                        // message, which reach onFailure through the
                                        // RxApiException branch below.
                                        subscriber.onError(new RxApiException(result.getCode(), result.getMessage()));
                                    }
                                }
                            }
                        });
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        Log.d(TAG, "onUnSubscribe");
                    }
                })
                .doOnError(new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only logs; the error still continues on to the subscriber's onError.
                        Log.d(TAG, "onError:" + throwable.getMessage());

                    }
                })
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The instanceof order matters. UnknownHostException,
                        // SocketTimeoutException, SocketException and SSLHandshakeException are
                        // all IOExceptions, so testing IOException first would hide their specific
                        // messages. Each branch passes a localized code and text from resources.
                        try {
                            if (e instanceof UnknownHostException) {
                                onDataLoader.onFailure(getString(R.string.error_network_code), getMessage(R.string.error_network_code, R.string.error_network_text));
                            } else if (e instanceof SocketTimeoutException) {
                                onDataLoader.onFailure(getString(R.string.error_socket_time_out_code), getMessage(R.string.error_socket_time_out_code, R.string.error_socket_time_out_text));
                            } else if (e instanceof SocketException) {
                                onDataLoader.onFailure(getString(R.string.error_socket_code), getMessage(R.string.error_socket_code, R.string.error_socket_text));
                            } else if (e instanceof SSLHandshakeException) {
                                onDataLoader.onFailure(getString(R.string.error_ssl_shake_hand_code), getMessage(R.string.error_ssl_shake_hand_code, R.string.error_ssl_shake_hand_text));
                            } else if (e instanceof IOException) {
                                onDataLoader.onFailure(getString(R.string.error_io_code), getMessage(R.string.error_io_code, R.string.error_io_text));
                            } else if (e instanceof ClassCastException) {
                                onDataLoader.onFailure(getString(R.string.error_api_code), getMessage(R.string.error_api_code, R.string.error_api_text));
                            } else if (e instanceof RxApiException) {
                                RxApiException exception = (RxApiException) e;
                                onDataLoader.onFailure(exception.getCode(), exception.getMessage());
                            } else {
                                // Anything unrecognized is reported with an empty code and the
                                // network error text.
                                onDataLoader.onFailure("", getString(R.string.error_network_text));
                            }
                        } catch (Exception ex) {
                            // An exception thrown by the loader's own onFailure is logged here
                            // rather than propagated out of onError.
                            Log.e(TAG, "onError Exception:", ex);
                        }
                    }

                    @Override
                    public void onNext(T object) {
                        if (onDataLoader != null) {
                            onDataLoader.onSuccess(object);
                        }
                    }
                });
        addSubscription(s);
        return s;
    }

    /**
     * Same defaults as the two-argument overload, but parsing starts from root.
     */
    public <T> Subscription subscriber(final Observable<String> observable, final String root, final OnDataLoader<T> onDataLoader) {
        return subscriber(observable, ApiResult.class, root, true, onDataLoader);
    }

    /**
     * Uses ApiResult as the parser, with the caller choosing both root and the callback thread.
     */
    public <T> Subscription subscriber(final Observable<String> observable, final String root, boolean observeOnUI, final OnDataLoader<T> onDataLoader) {
        return subscriber(observable, ApiResult.class, root, observeOnUI, onDataLoader);
    }

    /**
     * Uses ApiResult with no root; observeOnUI false keeps the parsing and callbacks on io.
     */
    public <T> Subscription subscriber(final Observable<String> observable, final boolean observeOnUI, final OnDataLoader<T> onDataLoader) {
        return subscriber(observable, ApiResult.class, null, observeOnUI, onDataLoader);
    }

    /**
     * For responses already converted into RxApiResult, so no JSON parsing or setParserResult
     * happens here. Code 1 means success and emits getResult; any other code becomes an
     * RxApiException whose code is that number as text. Callbacks always run on the main thread.
     * There is no RxBus handling and no per-exception mapping: errors that are not RxApiException
     * pass their own message with an empty code.
     */
    public <T> Subscription subscriberGson(final Observable<RxApiResult<T>> observable, final OnDataLoader<T> onDataLoader) {
        onDataLoader.onStart();
        Subscription  s = observable.subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new Func1<RxApiResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(final RxApiResult<T> response) {
                        Log.d(TAG, "response:" + response);
                        return Observable.create(new Observable.OnSubscribe<T>() {
                            @Override
                            public void call(Subscriber<? super T> subscriber) {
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
                .doOnError(new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, "onError:" + throwable.getMessage());
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        Log.d(TAG, "onUnSubscribe");
                    }
                })
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RxApiException) {
                            RxApiException exception = (RxApiException) e;
                            if (onDataLoader != null) {
                                onDataLoader.onFailure(exception.getCode(), exception.getMessage());
                            }
                        } else {
                            if (onDataLoader != null) {
                                onDataLoader.onFailure("", e.getMessage());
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
        addSubscription(s);
        return s;
    }

    /**
     * clear unsubscribes every registered subscription and empties the composite, which stays
     * usable for later requests.
     */
    public void unAllSubscription() {
        if (compositeSubscription != null) {
            compositeSubscription.clear();
        }
    }

    /**
     * In RxJava 1, remove also unsubscribes s when it is held by the composite.
     */
    public void unSubscription(Subscription s) {
        if (compositeSubscription != null) {
            compositeSubscription.remove(s);
        }
    }
}
