/*
 * Retrofit endpoints for quote data that return RxJava Observables; ServiceFactory creates them
 * against HostUrl.FDZQ_QUOTE.
 */
package com.lorneza.httpprovider;

import com.lorneza.data.Stock;
import com.lorneza.data.result.FdResult;
import com.lorneza.data.result.JXResult;
import com.lorneza.data.result.MarketHomeResult;
import com.lorneza.data.result.StockInfoResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface QuoteApi {
    // 获取精选列表
    @GET("/quotes/select/lists")
    Observable<FdResult<JXResult<Stock>>> getChoiceList(@Query("type") int type);

    /**
     * Form-encoded POST, so token and exchange travel as body fields, and a signing client hashes
     * their values.
     */
    @FormUrlEncoded
    @POST("quotes/market/home")
    Observable<FdResult<MarketHomeResult>> getMarketHome(@Field("token") String token,
                                                    @Field("exchange") String exchange);

    @FormUrlEncoded
    @POST("quotes/stock/get_info")
    Observable<FdResult<StockInfoResult>> getStockInfo(@Field("token") String token,
                                                  @Field("symbol") String symbol);
}
