/*
 * Declares the Retrofit endpoints of the user service: verification code, per-stock permissions,
 * stock configuration and behaviour records. Each call returns an RxJava Observable of Result that
 * sends its request only when subscribed. The GET calls use query parameters, and
 * recordUserBehavior posts form fields.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockConfig;
import com.sina.ggt.httpprovider.data.StockPermission;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 用户：验证码、个股权限、自选配置、行为记录
 */
public interface GGTUserApi {

    @GET("api/1/user/stock/permission")
    Observable<Result<List<StockPermission>>> getStockPermission(@Query("userId") String userId);

    /**
     * activityId is boxed, so null leaves it out of the query; the payload is an untyped HashMap.
     */
    @GET("api/1/user/verify/code")
    Observable<Result<HashMap>> getVerifyCode(@Query("phone") String phone,
                                              @Query("deviceId") String deviceId,
                                              @Query("activityId") Integer activityId);

    @GET("api/1/user/stock/config")
    Observable<Result<StockConfig>> getStocksConfig();

    /**
     * All three fields are Strings, and a null one is omitted from the form body.
     */
    @FormUrlEncoded
    @POST("api/1/user/behavior")
    Observable<Result<HashMap>> recordUserBehavior(@Field("userId") String userId,
                                                   @Field("type") String type,
                                                   @Field("description") String description);
}
