package com.sina.ggt.trade.core.api.rx;

import com.sina.ggt.trade.R;
import com.sina.ggt.trade.core.RxBus;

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

import rx.b.a_2;
import rx.b.e;
import rx.f_2;
import rx.g.b_2;
import rx.l;
import rx.m;
import rx.schedulers.Schedulers;

/**
 * Builds Retrofit service proxies and runs their responses through a parse step, routing results
 * and errors to an OnDataLoader. Every subscription the subscriber methods return is also handed
 * to addSubscription, so unAllSubscription reaches all of them.
 */
public class RxApiRequest {

    public static final boolean DEBUG = true;
    private static final String TAG = "RxApiRequest";
    private b_2 compositeSubscription = null;

    public RxApiRequest() {
        compositeSubscription = new b_2();
    }

    private Retrofit buildRetrofit(String url) {
        return buildRetrofit(url, false);
    }

    /**
     * The only converter registered is the scalars one, so response bodies arrive as plain strings
     * and JSON parsing happens later in AbstractResult. A new Retrofit is built on every api call.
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
     * Always follows the first type argument until a plain type is reached. For a loader whose
     * generic superclass is OnDataLoader<List<Foo>>, this goes List<Foo> to Foo and returns Foo. A
     * type variable or wildcard at the end fails the Class cast.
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

    public void addSubscription(m s) {
        if (compositeSubscription != null) {
            compositeSubscription.a(s);
        }
    }

    public <T> T api(String baseUrl, final Class<T> clazz) {
        Retrofit retrofit = buildRetrofit(baseUrl);
        return retrofit.create(clazz);
    }

    public <T> T api(String baseUrl, final Class<T> clazz, boolean isMock) {
        Retrofit retrofit = buildRetrofit(baseUrl, isMock);
        return retrofit.create(clazz);
    }

    /**
     * Rejects null and the abstract base itself, because newInstance needs a concrete subclass
     * with an accessible no-arg constructor. If reflection fails, the error is logged and null is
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

    public <T> m subscriber(final f_2<String> observable, final OnDataLoader<T> onDataLoader) {
        // Defaults to the ApiResult parser, no root key and observeOnUI true.
        return subscriber(observable, ApiResult.class, null, true, onDataLoader);
    }

    public <T> m subscriber(final f_2<String> observable, final Class<? extends AbstractResult> resultClass, final String root, final boolean observeOnUI, final OnDataLoader<T> onDataLoader) {
        // onStart runs synchronously on the caller's thread, before the observable is touched.
        onDataLoader.onStart();
        m  s = observable.b(Schedulers.io())
                .c(Schedulers.io())
                .a((observeOnUI ? rx.android.b.a_2.a() : Schedulers.io()))
                .c(new e<String, f_2<T>>() {
                    @Override
                    public f_2<T> call(final String response) {
                        Log.d(TAG, "response:" + response);
                        return f_2.a(new f_2.a_2<T>() {
                            @Override
                            public void call(l<? super T> subscriber) {
                                Log.v(TAG, "GenericClass:" + onDataLoader.getClass());
                                // The target class comes from the loader's generic superclass. The
                                // loader's class must therefore extend a parameterized type with a
                                // concrete argument for a specific class to come out.
                                Class dstClass = getGenericClass(onDataLoader.getClass().getGenericSuperclass());
                                Log.v(TAG, "Parser dstClass:" + dstClass);
                                AbstractResult<T, ?> result = getNewResult(resultClass);
                                try {
                                    result.parserResult(dstClass, result.handleResponse(JsonUtils.formatJSONObject(response)), root);
                                } catch (JSONException e) {
                                    Log.e(TAG, "Parser JSONException:", e);
                                    // A JSON parse failure is reported with the generic API error
                                    // code and text.
                                    subscriber.onError(new RxApiException(ApiRetrofit.getContext().getString(R.string.error_api_code), ApiRetrofit.getContext().getString(R.string.error_api_text)));
                                }
                                // The loader receives the parsed result before onNext or onError,
                                // on success and failure alike.
                                onDataLoader.setParserResult(result);
                                if (result.isSuccess()) {
                                    // A single object takes precedence over a list. A successful
                                    // result with neither emits null.
                                    if (result.getObject() != null) {
                                        subscriber.onNext((T) result.getObject());
                                    } else if (result.getList() != null) {
                                        subscriber.onNext((T) result.getList());
                                    } else {
                                        subscriber.onNext(null);
                                    }
                                } else {
                                    // these codes are broadcast on the bus instead of being reported as failures
                                    if ("1001".equals(result.getCode()) || "1002".equals(result.getCode())
                                            || "1101".equals(result.getCode())
                                            || "1102".equals(result.getCode())
                                            || "-1101".equals(result.getCode())
                                            || "-1005".equals(result.getCode())) {
                                        // For these codes the loader gets only setParserResult,
                                        // with neither onSuccess nor onFailure.
                                        RxBus.getDefault().post(result);
                                    } else {
                                        subscriber.onError(new RxApiException(result.getCode(), result.getMessage()));
                                    }
                                }
                            }
                        });
                    }
                })
                .a(new a_2() {
                    @Override
                    public void call() {
                        Log.d(TAG, "onUnSubscribe");
                    }
                })
                .a(new rx.b.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, "onError:" + throwable.getMessage());

                    }
                })
                .b(new l<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    // SSLHandshakeException, UnknownHostException, SocketException and
                    // SocketTimeoutException are all IOException subclasses. They must stay ahead
                    // of the IOException branch, or each would be reported as a generic I/O error.
                    @Override
                    public void onError(Throwable e) {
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
                                onDataLoader.onFailure("", getString(R.string.error_network_text));
                            }
                        } catch (Exception ex) {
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

    public <T> m subscriber(final f_2<String> observable, final String root, final OnDataLoader<T> onDataLoader) {
        return subscriber(observable, ApiResult.class, root, true, onDataLoader);
    }

    public <T> m subscriber(final f_2<String> observable, final String root, boolean observeOnUI, final OnDataLoader<T> onDataLoader) {
        return subscriber(observable, ApiResult.class, root, observeOnUI, onDataLoader);
    }

    public <T> m subscriber(final f_2<String> observable, final boolean observeOnUI, final OnDataLoader<T> onDataLoader) {
        return subscriber(observable, ApiResult.class, null, observeOnUI, onDataLoader);
    }

    /**
     * This is a variant for already-deserialized responses. It does no JSON parsing, has no
     * observeOnUI choice, does no network-specific error mapping and does no bus posting.
     */
    public <T> m subscriberGson(final f_2<RxApiResult<T>> observable, final OnDataLoader<T> onDataLoader) {
        onDataLoader.onStart();
        m  s = observable.b(Schedulers.io())
                .a(rx.android.b.a_2.a())
                .c(new e<RxApiResult<T>, f_2<T>>() {
                    @Override
                    public f_2<T> call(final RxApiResult<T> response) {
                        Log.d(TAG, "response:" + response);
                        return f_2.a(new f_2.a_2<T>() {
                            @Override
                            public void call(l<? super T> subscriber) {
                                // Code 1 is the only success value. Any other code becomes an
                                // RxApiException carrying the code as a decimal string, e.g. 5
                                // becomes "5".
                                if (response.getCode() == 1) {
                                    subscriber.onNext(response.getResult());
                                } else {
                                    subscriber.onError(new RxApiException(Integer.toString(response.getCode()), response.getMessage()));
                                }
                            }
                        });
                    }
                })
                .a(new rx.b.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, "onError:" + throwable.getMessage());
                    }
                })
                .a(new a_2() {
                    @Override
                    public void call() {
                        Log.d(TAG, "onUnSubscribe");
                    }
                })
                .b(new l<T>() {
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
                                // Non-API errors pass the throwable's own message through, which
                                // may be null.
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
     * Covers every subscription registered through addSubscription, which both subscriber methods
     * call.
     */
    public void unAllSubscription() {
        if (compositeSubscription != null) {
            compositeSubscription.a();
        }
    }

    public void unSubscription(m s) {
        if (compositeSubscription != null) {
            compositeSubscription.b(s);
        }
    }
}
