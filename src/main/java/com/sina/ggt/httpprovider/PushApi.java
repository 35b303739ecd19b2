/*
 * Push endpoints for Retrofit, each returning an RxJava Observable of the server's Result wrapper
 * that issues its request only when subscribed.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.MsgItem;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PushApi {
    /**
     * Form-encoded, so all seven values travel as body fields; if the Retrofit comes from
     * RetrofitFactory.createRetrofit, its interceptor signs such a body from its values in
     * field-name order.
     */
    @FormUrlEncoded
    @POST("api/1/android/save/pushtoken")
    Observable<Result<String>> savePushToken(@Field("deviceId") String deviceId,
                                                                 @Field("token") String token,
                                                                 @Field("userType") String userType,
                                                                 @Field("deviceToken") String deviceToken,
                                                                 @Field("appId") String appId,
                                                                 @Field("serverId") String serverId,
                                                                 @Field("appVersion") String appVersion);

    @GET("api/1/android/notice/ipo/defined/list?serverId=300")
    Observable<Result<List<MsgItem>>> getNotificationList(@Query("msgType") String msgType,
                                                                            @Query("token") String token,
                                                                            @Query("pageSize") String pageSize,
                                                                            @Query("pageNo") String pageNo);

}
