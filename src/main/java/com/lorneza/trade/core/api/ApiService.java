package com.lorneza.trade.core.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit service of the trade, account and message endpoints. Every call yields the raw body
 * text; RxApiRequest parses the envelope (ApiResult or CrmApiResult) and the payload.
 */
public interface ApiService {
    /** Trade messages, a page at a time; the items are under "lists". */
    @POST("/user/msg/lists")
    @FormUrlEncoded
    Observable<String> getMegList(@Field("token") String token, @Field("page") int page, @Field("page_size") int pageSize);

    /** Second step of the trade login: the SMS code of the random challenge. */
    @POST("/trade/index/client2ndAuth")
    @FormUrlEncoded
    Observable<String> client2ndAuth(@Field("token") String token, @Field("verify_code") String verifyCode, @Field("random") String random);

    /** Second step of the trade login for HK accounts: the identity card number. */
    @POST("/user/index/validateIDCardHK")
    @FormUrlEncoded
    Observable<String> validateIDCardHK(@Field("token") String token, @Field("id_card") String idCard, @Field("random") String random);

    @POST("/user/index/imageCode")
    @FormUrlEncoded
    Observable<String> resetIBImageCode(@Field("useZh") int useZh, @Field("fdToken") String fdToken, @Field("type") int type);

    @POST("/trade/ib/resetVerify")
    @FormUrlEncoded
    Observable<String> resetIBVerify(@Field("mobile") String mobile, @Field("region") String region, @Field("image_code") String imageCode,
                                     @Field("type") int type, @Field("fdToken") String fdToken);

    @POST("/trade/ib/resetVerifySms")
    @FormUrlEncoded
    Observable<String> resetIBVerifySms(@Field("mobile") String mobile, @Field("region") String region, @Field("captcha") String captcha,
                                        @Field("type") int type, @Field("fdToken") String fdToken);

    @POST("/trade/ib/forgetPwd")
    @FormUrlEncoded
    Observable<String> forgetIBPwd(@Field("mobile") String mobile, @Field("region") String region, @Field("password") String password,
                                   @Field("type") int type, @Field("fdToken") String fdToken);

    @POST("/trade/ib/exchangeInfo")
    @FormUrlEncoded
    Observable<String> getExchangeInfo(@Field("fdToken") String fdToken);

    @POST("/trade/ib/exchangeRate")
    @FormUrlEncoded
    Observable<String> getExchangeRate(@Field("fdToken") String fdToken, @Field("from_ccy") String fromCcy, @Field("to_ccy") String toCcy);

    @POST("/trade/ib/exchange")
    @FormUrlEncoded
    Observable<String> IBExchange(@Field("fdToken") String fdToken, @Field("fdTradeToken") String tradeToken,
                                  @Field("from_ccy") String fromCcy, @Field("to_ccy") String toCcy, @Field("amount") double amount);

    /** Currency exchange records of the IB account; the items are under "list". */
    @POST("/trade/ib/exchangeRecord")
    @FormUrlEncoded
    Observable<String> IBExchangeRecord(@Field("fdToken") String fdToken, @Field("fdTradeToken") String tradeToken);

    /** Applies for the upgrade to a cash-and-margin account. */
    @POST("/app/account_upgrade")
    @FormUrlEncoded
    Observable<String> accountUpgrade(@Field("token") String token);

    @POST("/trade/cash/position")
    @FormUrlEncoded
    Observable<String> cashPosition(@Field("token") String token, @Field("tradeToken") String tradeToken);

    @POST("/trade/index/cashOut")
    @FormUrlEncoded
    Observable<String> cashOut(@Field("token") String token, @Field("tradeToken") String tradeToken, @Field("ccy") String ccy,
                               @Field("amount") String amount, @Field("remark") String remark);

    @POST("/trade/regal/pay_switch")
    @FormUrlEncoded
    Observable<String> cashInList(@Field("device") String platform);

    @POST("/trade/index/cashIn")
    @FormUrlEncoded
    Observable<String> cashIn(@Field("token") String token, @Field("tradeToken") String tradeToken, @Field("ccy") String ccy,
                              @Field("amount") String amount, @Field("mode") String mode, @Field("bank_name") String bankName,
                              @Field("bank_no") String bankNo, @Field("cash_time") String cashTime, @Field("image_id") String imageId,
                              @Field("remark") String remark, @Field("account") String account, @Field("is_sub_account") String isSubAccount);

    @POST("/user/bank/subset")
    @FormUrlEncoded
    Observable<String> getSubsetBank(@Field("token") String token);

    @POST("/app/file/upload")
    @Multipart
    Observable<String> fileUpload(@Part("token") RequestBody token, @Part MultipartBody.Part file);

    @POST("/app/file/delete")
    @FormUrlEncoded
    Observable<String> fileDelete(@Field("token") String token, @Field("image_id") String imageId);

    /** Warning text shown before an order in a stock near its close-out. */
    @GET("/trade/stock/closeWarning")
    Observable<String> closeWarning(@Query("exchange") String exchange, @Query("symbol") String symbol);

    /** Records that the user accepted the risk notice of derivative products (level). */
    @POST("/trade/user/derivativeRisk")
    @FormUrlEncoded
    Observable<String> derivativeRisk(@Field("user_id") String userId, @Field("level") int level);
}
