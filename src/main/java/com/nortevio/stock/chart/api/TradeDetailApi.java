/*
 * Declares a Retrofit GET endpoint for a symbol's recent trades. The limit of 50 is fixed in the
 * path, productLevel is sent as minValue, and maxValue goes out unchanged.
 */
package com.nortevio.stock.chart.api;

import com.nortevio.stock.chart.model.Result;
import com.nortevio.stock.chart.model.TradeDetailResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface TradeDetailApi {

    /**
     * 获取最近50笔成交明细
     */
    @GET("transaction?limit=50")
    Observable<Result<TradeDetailResult>> getTradeDetails(
            @Query("symbol") String symbol,
            @Query("minValue") String productLevel,
            @Query("maxValue") String maxValue);
}
