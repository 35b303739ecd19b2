/*
 * Declares the HTTP endpoints of the trading account service for use through Retrofit. It covers
 * the image verification code, account info, ID card checks and password reset. It also covers
 * trade login, setting or changing the trade password, the portfolio and per-symbol available
 * funds, and today's and historical orders. The remaining calls handle cash movements, order
 * detail, placing and cancelling orders, the message list and read marks, pending-order checks,
 * cash info, and orders with profit and loss prices. Each method is a form-encoded POST whose
 * reply is an rx Observable of TradeResult wrapping the payload type. Every request carries
 * fdToken; info, cashIo, cancelrder, addOrder, orderLoss and cancelOrderLoss also send
 * fdTradeToken, and portfolioSymbol sends a trade token under the field name tradeToken.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.AvailFund;
import com.sina.ggt.httpprovider.data.CashIn;
import com.sina.ggt.httpprovider.data.DataBean;
import com.sina.ggt.trade.model.FundData;
import com.sina.ggt.httpprovider.data.Order;
import com.sina.ggt.httpprovider.data.OrderResult;
import com.sina.ggt.httpprovider.data.Pending;
import com.sina.ggt.httpprovider.data.Portfolio;
import com.sina.ggt.httpprovider.data.SaxoMessage;
import com.sina.ggt.httpprovider.data.TodayOrder;
import com.sina.ggt.httpprovider.data.TradeAuth;
import com.sina.ggt.httpprovider.data.TradeOrderResult;
import com.sina.ggt.httpprovider.data.TradeResult;
import com.sina.ggt.httpprovider.data.TradeUser;
import com.sina.ggt.httpprovider.data.TradeVerifyCode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface TradeInfoApi {

    /**
     * This is the only path here that begins with a slash, so Retrofit resolves it against the
     * host root and drops any path part of the base URL. Every other path is resolved relative to
     * the base URL.
     */
    @POST("/user/index/imageCode")
    @FormUrlEncoded
    Observable<TradeResult<TradeVerifyCode>> resetIBImageCode(@Field("useZh") int useZh, @Field("fdToken") String fdToken, @Field("type") int type);

    @FormUrlEncoded
    @POST("user/index/info")
    Observable<TradeResult<TradeUser>> info(@Field("fdToken") String fdToken, @Field("fdTradeToken") String fdTradeToken);

    /**
     * validIdCard below posts to this same path with the same id_card field but names the token
     * field token instead of fdToken, so the two methods send different form bodies. Both return
     * the reply as a TradeResult of String.
     */
    @POST("user/index/validateIDCard")
    @FormUrlEncoded
    Observable<TradeResult<String>> validateIDCard(@Field("fdToken") String fdToken, @Field("id_card") String idCard);

    /**
     * 校验用户身份证
     *
     * @param fdToken 底投token
     * @param idCard  身份证
     * @return 校验
     */
    @POST("user/index/validateIDCard")
    @FormUrlEncoded
    Observable<TradeResult<String>> validIdCard(@Field("token") String fdToken, @Field("id_card") String idCard);

    //saxo重置密码
    @FormUrlEncoded
    @POST("saxo/passwordreset")
    Observable<TradeResult<String>> resetPassword(@Field("fdToken") String fdToken);


    //交易接口
    /**
     * 交易登录，并初始化账号
     *
     * @param fdToken  底投token
     * @param password 交易密码
     * @return 密钥
     */
    @POST("trade/index/clientAuth")
    @FormUrlEncoded
    Observable<TradeResult<TradeAuth>> tradeLogin(@Field("fdToken") String fdToken, @Field("password") String password);

    /**
     * 修改交易密码
     *
     * @param fdToken   底投token
     * @param newPwd    新密码
     * @param oldPassWd 旧密码
     */
    @POST("trade/index/chgPwd")
    @FormUrlEncoded
    Observable<TradeResult<String>> modifyTradePassWord(@Field("fdToken") String fdToken, @Field("new_pwd") String newPwd, @Field("old_pwd") String oldPassWd);


    /**
     * 设置交易密码
     *
     * @param fdToken  fdToken
     * @param password 交易密码
     * @return token
     */
    @POST("trade/index/initialPwd")
    @FormUrlEncoded
    Observable<TradeResult<TradeAuth>> SetTradePwd(@Field("fdToken") String fdToken, @Field("password") String password);

    //获取投资组合
    @FormUrlEncoded
    @POST("trade/index/portfolio")
    Observable<TradeResult<Portfolio>> portfolio(@Field("fdToken") String fdToken, @Field("force") String force);

    //获取单只股票的可用金额
    @FormUrlEncoded
    @POST("trade/index/portfolioSymbol")
    Observable<TradeResult<AvailFund>> portfolioSymbol(@Field("fdToken") String fdToken, @Field("tradeToken") String tradeToken, @Field("symbol") String symbol, @Field("exchange") String exchange);

    //获取今日委托
    @FormUrlEncoded
    @POST("trade/index/todayOrder")
    Observable<TradeResult<TodayOrder>> todayOrder(@Field("fdToken") String fdToken, @Field("category") String category, @Field("force") String force);

    //获取历史委托
    @FormUrlEncoded
    @POST("trade/index/historyOrder")
    Observable<TradeResult<TodayOrder>> historyOrder(@Field("fdToken") String fdToken, @Field("from_trade_date") String from_trade_date,
                                              @Field("to_trade_date") String to_trade_date, @Field("category") String category,
                                              @Field("skip_order_id") String skip_order_id, @Field("page_size") int page_size);

    //获取出入金
    @FormUrlEncoded
    @POST("trade/index/cashIo")
    Observable<TradeResult<DataBean<FundData>>> cashIo(@Field("fdToken") String fdToken, @Field("fdTradeToken") String fdTradeToken,
                                                @Field("from_trade_date") String from_trade_date,
                                                @Field("type") String type);

    //委托详情
    @FormUrlEncoded
    @POST("trade/index/orderDetail")
    Observable<TradeResult<Order>> orderDetail(@Field("fdToken") String fdToken, @Field("order_no") String order_no);

    //取消委托
    @FormUrlEncoded
    @POST("trade/index/orderActionCancel")
    Observable<TradeResult<String>> cancelrder(@Field("fdToken") String fdToken,
                                        @Field("fdTradeToken") String fdTradeToken,
                                        @Field("order_no") String order_no);

    //下单
    @FormUrlEncoded
    @POST("trade/index/orderActionAdd")
    Observable<TradeResult<TradeOrderResult>> addOrder(@Field("fdToken") String fdToken,
                                                @Field("token") String token,
                                                @Field("fdTradeToken") String fdTradeToken,
                                                @Field("exchange") String exchange,
                                                @Field("bs_flag") String bs_flag,
                                                @Field("symbol") String symbol,
                                                @Field("order_type") String order_type,
                                                @Field("price") String price,
                                                @Field("qty") String qty,
                                                @Field("asset_type") String asset_type);

    //获取saxo消息列表
    @FormUrlEncoded
    @POST("message/lists")
    Observable<TradeResult<DataBean<SaxoMessage>>> getSaxoMessageList(@Field("fdToken") String fdToken);

    //将saxo消息设置为已读
    @FormUrlEncoded
    @POST("message/read")
    Observable<TradeResult<String>> readSaxoMessageList(@Field("fdToken") String fdToken, @Field("message_ids") String message_ids);

    //查询是否存在委托单
    @FormUrlEncoded
    @POST("trade/orders/hasPending")
    Observable<TradeResult<Pending>> hasPending(@Field("fdToken") String fdToken,
                                         @Field("exchange") String exchange,
                                         @Field("symbol") String symbol,
                                         @Field("asset_type") String asset_type);

    //获取资金信息
    @POST("trade/cash/info")
    @FormUrlEncoded
    Observable<TradeResult<DataBean<CashIn>>> cashInfo(@Field("fdToken") String fdToken);

    //下单
    @POST("trade/order/limit")
    @FormUrlEncoded
    Observable<TradeResult<OrderResult>> orderLoss(@Field("asset_type") String asset_type,
                                            @Field("bs_flag") String bs_flag,
                                            @Field("duration_type") String duration_type,
                                            @Field("exchange") String exchange,
                                            @Field("fdToken") String fdToken,
                                            @Field("fdTradeToken") String fdTradeToken,
                                            @Field("loss_price") String loss_price,
                                            @Field("order_type") String order_type,
                                            @Field("profit_price") String profit_price,
                                            @Field("qty") String qty,
                                            @Field("stop_limit_price") String stop_limit_price,
                                            @Field("symbol") String symbol);

    /**
     * cancelrder cancels one order by order_no; this call names no order. It sends only
     * asset_type, exchange, symbol and both tokens, which are the identifying fields orderLoss
     * sends alongside its prices, quantity and duration. hasPending takes the same exchange,
     * symbol and asset_type triple.
     */
    @POST("trade/orders/cancel")
    @FormUrlEncoded
    Observable<TradeResult<String>> cancelOrderLoss(@Field("asset_type") String asset_type,
                                             @Field("exchange") String exchange,
                                             @Field("fdToken") String fdToken,
                                             @Field("fdTradeToken") String fdTradeToken,
                                             @Field("symbol") String symbol);
}
