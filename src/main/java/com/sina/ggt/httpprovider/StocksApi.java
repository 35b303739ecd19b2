/*
 * Retrofit calls for stock diagnosis, recommended stocks and a purchase flow, each returning an
 * RxJava Observable of a Result wrapper.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Goods;
import com.sina.ggt.httpprovider.data.OrderResult;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.ZXStock;
import com.sina.ggt.httpprovider.data.type.ExamineCount;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface StocksApi {

    /**
     * Shares its path with getExamineLeftCount: POST runs a diagnosis, GET reads the remaining
     * count; uid travels as a header in both.
     */
    @FormUrlEncoded
    @POST("api/stock/diagnose")
    Observable<Result> examineStock(@Header("uid") String uid, @Field("stock_id") String stockId);

    //http://.../api/stock/recommend
    @GET("api/stock/recommend")
    Observable<Result<List<ZXStock>>> getZhiXuanStock();

    //获取诊股剩余使用次数
    @GET("api/stock/diagnose")
    Observable<Result<ExamineCount>> getExamineLeftCount(@Header("uid") String uid);

    //申请邀请码购买规则
    @GET("api/purchase/config/{group}")
    Observable<Result<Goods>> getGoodsInfo(@Path("group") String group);

    //生成交易信息
    @FormUrlEncoded
    @POST("api/purchase/trade")
    Observable<Result<OrderResult>> createOrder(@Header("uid") String uid, @Field("group") String group, @Field("price") int price, @Field("channel") String channel);

    //获取交易结果
    @FormUrlEncoded
    @POST("api/purchase/charge")
    Observable<Result> settingOrder(@Field("tradeId") String tradeId, @Field("chargeId") String chargeId, @Field("expireAt") long expireAt);

}
