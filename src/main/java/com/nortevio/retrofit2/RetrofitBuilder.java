/*
 * Collects converter factories, an optional OkHttp client, the base URL and a logging switch.
 * build turns them into a Retrofit whose only added call adapter is ResponseCallAdapterFactory.
 * Each build call makes a fresh Retrofit from the current settings.
 */
package com.nortevio.retrofit2;

import com.nortevio.logutil.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds a Retrofit whose Observable calls run on the io scheduler and fail with a
 * {@link com.nortevio.retrofit2.exception.ResponseException} for an HTTP error status.
 */
public class RetrofitBuilder {
    private final List<Converter.Factory> converterFactories = new ArrayList<>();
    private OkHttpClient client;
    private String baseUrl;
    private boolean logEnabled;

    public RetrofitBuilder addConverterFactory(Converter.Factory factory) {
        converterFactories.add(factory);
        return this;
    }

    public RetrofitBuilder client(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public RetrofitBuilder baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public RetrofitBuilder logEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    /**
     * debug is another name for logEnabled.
     */
    public RetrofitBuilder debug(boolean debug) {
        return logEnabled(debug);
    }

    public Retrofit build() {
        // Without a client set, each build creates its own default OkHttpClient.
        OkHttpClient httpClient = client != null ? client : new OkHttpClient();
        if (logEnabled) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Logger.debug("http", message);
                }
            });
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            // newBuilder derives a second client that has the logger, so the client passed in is
            // left without it.
            httpClient = httpClient.newBuilder().addInterceptor(logging).build();
        }
        // baseUrl has to be set before build, because Retrofit rejects a build without one.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(new ResponseCallAdapterFactory());
        // Converters are added in the order they were registered, which is the order Retrofit
        // tries them in.
        for (Converter.Factory factory : converterFactories) {
            builder.addConverterFactory(factory);
        }
        return builder.build();
    }
}
