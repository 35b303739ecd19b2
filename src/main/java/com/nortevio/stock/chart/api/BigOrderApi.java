package com.nortevio.stock.chart.api;

import com.nortevio.stock.chart.model.BillResult;
import com.sina.ggt.httpprovider.data.SinaResult;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The big orders of a symbol: trades of at least scale (in 10,000s of the currency) with the
 * bought, sold and neutral volumes, from the Sina open API.
 */
public interface BigOrderApi {
    @GET("stock/api/openapi.php/StockService.getBillList")
    Observable<SinaResult<BillResult>> getBillList(@Query("symbol") String symbol, @Query("scale") float scale);

    static Observable<SinaResult<BillResult>> fetchBigOrder(String marketCode, float scale) {
        return ApiClient.sinaService(BigOrderApi.class).getBillList(marketCode, scale);
    }
}
