/*
 * Declares one Retrofit GET whose query string is built wholly from a map, and whose reply is
 * SimKlineResult itself rather than a Result wrapper.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.simk.SimKlineResult;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 相似K线查询
 */
public interface SimKlineApi {

    /**
     * Each map entry becomes one query parameter.
     */
    @GET("api/simkline/search")
    Observable<SimKlineResult> searchSimilarKline(@QueryMap Map<String, String> params);
}
