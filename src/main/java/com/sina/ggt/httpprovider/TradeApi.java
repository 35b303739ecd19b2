/*
 * Trade, account and search endpoints: four form-encoded POSTs sending tokens and user input as
 * body fields, and one POST with no parameters, each returning an RxJava Observable.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.SearchResult;
import com.sina.ggt.httpprovider.data.TradeResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface TradeApi {
    @FormUrlEncoded
    @POST("trade/index/resetPwd")
    Observable<TradeResult> resetPassword(@Field("token") String token);

    @FormUrlEncoded
    @POST("trade/index/chgPwd")
    Observable<TradeResult> modifyTradePassWord(@Field("token") String fdToken,
                                                                    @Field("tradeToken") String fdTradeToken,
                                                                    @Field("old_pwd") String oldPwd,
                                                                    @Field("new_pwd") String newPwd);

    @FormUrlEncoded
    @POST("user/index/validateIDCard")
    Observable<TradeResult> validIdCard(@Field("token") String fdToken,
                                                            @Field("id_card") String idCardNo);

    @FormUrlEncoded
    @POST("quotes/stock/search")
    Observable<SearchResult> search(@Field("token") String token, @Field("keyword") String keyword);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL, unlike the relative paths above.
     */
    @POST("/app/index/getIpInfo")
    Observable<IpResult> getIpInfo();
}
