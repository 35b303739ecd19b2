/*
 * Lazily creates one Retrofit service per API interface and caches it in a static field. Each
 * service is bound to its HostUrl through RetrofitClient.buildRetrofit, which also picks the
 * signing or plain OkHttp client for that host. A getter builds a new Retrofit only while its
 * field is null.
 */
package com.lorneza.httpprovider;

import com.lorneza.httpprovider.url.HostUrl;

import retrofit2.Retrofit;

public class ServiceFactory {

    private static StockApi stockApi;
    private static CaixunApi caixunApi;
    private static HqApi hqApi;
    private static QuoteApi quoteApi;
    private static SecondaryApi secondaryApi;
    private static TertiaryApi tertiaryApi;
    private static ApiMarker emptyApi;

    public static StockApi getStockApi() {
        if (stockApi == null) {
            Retrofit retrofit = RetrofitClient.buildRetrofit(HostUrl.RJHY_STOCK);
            stockApi = retrofit.create(StockApi.class);
        }
        return stockApi;
    }


    public static CaixunApi getCaixunApi() {
        if (caixunApi == null) {
            Retrofit retrofit = RetrofitClient.buildRetrofit(HostUrl.HQ_CAIXUN99);
            caixunApi = retrofit.create(CaixunApi.class);
        }
        return caixunApi;
    }

    public static HqApi getHqApi() {
        if (hqApi == null) {
            Retrofit retrofit = RetrofitClient.buildRetrofit(HostUrl.HQ_FDZQ);
            hqApi = retrofit.create(HqApi.class);
        }
        return hqApi;
    }

    public static QuoteApi getQuoteApi() {
        if (quoteApi == null) {
            Retrofit retrofit = RetrofitClient.buildRetrofit(HostUrl.FDZQ_QUOTE);
            quoteApi = retrofit.create(QuoteApi.class);
        }
        return quoteApi;
    }

    /**
     * 重置service对象（stockApi除外）
     */
    public static void resetServices() {
        caixunApi = null;
        hqApi = null;
        tertiaryApi = null;
        quoteApi = null;
        secondaryApi = null;
        emptyApi = null;
    }

}
