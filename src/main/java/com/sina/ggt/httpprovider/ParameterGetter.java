package com.sina.ggt.httpprovider;

/**
 * Supplies the common request headers that RetrofitFactory adds to every call; handed in through
 * HttpApiFactory.init.
 */
public interface ParameterGetter {
    String getToken();

    String getMarketType();

    String getAppVersion();

    String getDeviceToken();
}
