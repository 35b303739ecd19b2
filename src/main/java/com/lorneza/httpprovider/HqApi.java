/*
 * Declares the Retrofit GET requests for K-line and minute quote data, each sent as query
 * parameters and answered as a protobuf message emitted by an RxJava Observable.
 */
package com.lorneza.httpprovider;

import com.lorneza.app.stock.protobuf.quote.Service;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * K线与分时（protobuf应答）
 */
public interface HqApi {

    /**
     * count is sent as a string, while startTime and endTime are sent as long numbers in the
     * query.
     */
    @GET("quote/kline")
    Observable<Service.ResponseKline> getKline(@Query("market") String market,
                                               @Query("code") String code,
                                               @Query("period") String period,
                                               @Query("startTime") long startTime,
                                               @Query("endTime") long endTime,
                                               @Query("count") String count);

    /**
     * Takes no period or count, only the market, the code and the time range.
     */
    @GET("quote/min")
    Observable<Service.ResponseMin> getMin(@Query("market") String market,
                                           @Query("code") String code,
                                           @Query("startTime") long startTime,
                                           @Query("endTime") long endTime);
}
