/*
 * Declares a Retrofit GET endpoint that fetches a list of amount records for one symbol, emitted
 * as an RxJava Observable inside a result envelope.
 */
package com.nortevio.stock.chart.api;

import com.nortevio.stock.chart.model.Amount;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AmountApi {
    @GET("stock/api/openapi.php/StockService.getAmountBySymbol")
    Observable<SinaResult<List<Amount>>> getAmountBySymbol(@Query("symbol") String symbol);
}
