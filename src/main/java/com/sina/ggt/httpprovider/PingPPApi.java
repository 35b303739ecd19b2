/*
 * Both calls POST to the same "api" path and differ only by the body type, create versus query
 * charge; replies arrive as untyped Maps.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.ChargeCreateParams;
import com.sina.ggt.httpprovider.data.ChargeQueryParams;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PingPPApi {

    @POST("api")
    Observable<Map> createCharge(@Body ChargeCreateParams chargeCreateParams);

    @POST("api")
    Observable<Map> queryCharge(@Body ChargeQueryParams chargeQueryParams);

}
