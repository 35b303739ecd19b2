/*
 * Retrofit endpoints for stock data that return RxJava Observables of FdResult; ServiceFactory
 * binds them to HostUrl.RJHY_STOCK.
 */
package com.lorneza.httpprovider;

import com.lorneza.data.AhList;
import com.lorneza.data.StockDetail;
import com.lorneza.data.StockFundamental;
import com.lorneza.data.result.FdResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface StockApi {
    /**
     * The path has no leading slash, so it resolves under the base URL's path.
     */
    @GET("stock/quotes/getAhlist")
    Observable<FdResult<AhList>> fetchAhList();

    // 获取股票基本信息
    @GET("stock/quotes/getFdStockDetail")
    Observable<FdResult<StockFundamental>> fetchFundamental(@Query("symbol") String symbol,
                                                     @Query("market") String market);

    /**
     * Form-encoded POST whose three fields travel in the body; if the host signs requests, the
     * form branch hashes their values in name order.
     */
    @FormUrlEncoded
    @POST("stock/detail")
    Observable<FdResult<StockDetail>> fetchDetail(@Field("token") String token, @Field("symbol") String symbol,
                                           @Field("exchange") String exchange);

}
