/*
 * Declares the Retrofit endpoints of the message service for stock price warnings and the
 * per-stock push switch. A stock is named by market plus symbol in the push calls and by market
 * plus code in the warning calls. The POST calls are form-encoded. Each method returns an RxJava
 * Observable that sends its request only when subscribed.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.ManipulatePushStatusBean;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.Warning;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 股价预警和异动推送开关
 */
public interface XlggMessageApi {

    /**
     * Retrofit form-encodes the boolean status through its string form, so the body carries
     * status=true or status=false.
     */
    @FormUrlEncoded
    @POST("api/push/manipulate/edit")
    Observable<Result<ManipulatePushStatusBean>> editManipulatePushStatus(@Field("market") String market,
                                                                          @Field("symbol") String symbol,
                                                                          @Field("userId") String userId,
                                                                          @Field("status") boolean status);

    @GET("api/push/manipulate/status")
    Observable<Result<ManipulatePushStatusBean>> getManipulatePushStatus(@Query("market") String market,
                                                                         @Query("symbol") String symbol,
                                                                         @Query("userId") String userId);

    /**
     * The raw Result type has no type argument, so any payload is parsed without a model. The int
     * and long fields are always sent, while a null String field is left out of the form;
     * startTime and endTime go as plain numbers.
     */
    @FormUrlEncoded
    @POST("api/warning/add")
    Observable<Result> addWarning(@Field("platform") String platform, @Field("userId") String userId,
                                  @Field("ruleId") String ruleId, @Field("market") String market,
                                  @Field("code") String code, @Field("exchange") String exchange,
                                  @Field("name") String name, @Field("rule") String rule,
                                  @Field("freq") int freq, @Field("interval") int interval,
                                  @Field("startTime") long startTime, @Field("endTime") long endTime);

    /**
     * Takes exactly the fields of addWarning in the same order, so a caller switches between
     * adding and updating by the method alone.
     */
    @FormUrlEncoded
    @POST("api/warning/update")
    Observable<Result> updateWarning(@Field("platform") String platform, @Field("userId") String userId,
                                     @Field("ruleId") String ruleId, @Field("market") String market,
                                     @Field("code") String code, @Field("exchange") String exchange,
                                     @Field("name") String name, @Field("rule") String rule,
                                     @Field("freq") int freq, @Field("interval") int interval,
                                     @Field("startTime") long startTime, @Field("endTime") long endTime);

    /**
     * Needs only platform, userId and ruleId; the reply is again an untyped Result.
     */
    @FormUrlEncoded
    @POST("api/warning/delete")
    Observable<Result> deleteWarning(@Field("platform") String platform, @Field("userId") String userId,
                                     @Field("ruleId") String ruleId);

    /**
     * Replies with a list of warnings for the one stock named by market and code.
     */
    @GET("api/warning/single")
    Observable<Result<List<Warning>>> getSingleWarning(@Query("userId") String userId,
                                                       @Query("market") String market,
                                                       @Query("code") String code);

    /**
     * Same element type as getSingleWarning, but filtered by user only.
     */
    @GET("api/warning/all")
    Observable<Result<List<Warning>>> getAllWarning(@Query("userId") String userId);
}
