/*
 * Fetches stock info for one symbol as raw JSON decoded into an untyped HashMap.
 */
package com.sina.ggt.httpprovider;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FdQuoteApi {
    @GET("quotes/stock/get_info")
    Observable<HashMap> getSimpleInfoFromFd(@Query("symbol") String symbol);
}
