/*
 * One GET that sends a market code as a query value and emits a Result wrapping a DayOpStock list.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.DayOpStock;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface XlggBainvestApi {
    //盘后诊股
    @GET("v1/api/diagnosis/pool")
    Observable<Result<List<DayOpStock>>> getInvestStock(@Query("market") String market);
}
