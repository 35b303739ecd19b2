/*
 * Declares a Retrofit GET endpoint for a symbol's bars: scale and datalen are sent as query
 * parameters, and ma=no is fixed in the path.
 */
package com.nortevio.stock.chart.api;

import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface QuoteApi {


    /**
     * 获取历史交易数据
     */
    @GET("fetch/sina/fiance?ma=no")
    Observable<Result<List<QuoteData>>> fetchQuotes(@Query("symbol") String symbol, @Query("scale") int scale, @Query("datalen") int wholeQuarterNum);
}
