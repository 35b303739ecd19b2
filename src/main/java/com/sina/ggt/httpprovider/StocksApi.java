package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Goods;
import com.sina.ggt.httpprovider.data.OrderResult;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.ZXStock;
import com.sina.ggt.httpprovider.data.e.ExamineCount;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.f_2;

/**
 * The uid is sent as an HTTP header here, not as a form field or query value.
 */
public interface StocksApi {

    /**
     * This shares its path with getExamineLeftCount. Only the POST method separates running a
     * diagnosis from reading the count.
     */
    @FormUrlEncoded
    @POST("api/stock/diagnose")
    f_2<Result> examineStock(@Header("uid") String uid, @Field("stock_id") String stockId);

    //http://.../api/stock/recommend
    @GET("api/stock/recommend")
    f_2<Result<List<ZXStock>>> getZhiXuanStock();

    //获取诊股剩余使用次数
    @GET("api/stock/diagnose")
    f_2<Result<ExamineCount>> getExamineLeftCount(@Header("uid") String uid);

    //申请邀请码购买规则
    @GET("api/purchase/config/{group}")
    f_2<Result<Goods>> getGoodsInfo(@Path("group") String group);

    //生成交易信息
    @FormUrlEncoded
    @POST("api/purchase/trade")
    f_2<Result<OrderResult>> createOrder(@Header("uid") String uid, @Field("group") String group, @Field("price") int price, @Field("channel") String channel);

    //获取交易结果
    @FormUrlEncoded
    @POST("api/purchase/charge")
    f_2<Result> settingOrder(@Field("tradeId") String tradeId, @Field("chargeId") String chargeId, @Field("expireAt") long expireAt);

}
