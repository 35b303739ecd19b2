/*
 * Declares the market-data Retrofit calls, spread over several path prefixes for quotes, quote
 * management, news, user data and stock diagnosis. They cover futures quotes, hot and recommended
 * stocks, search, real-time and column news, stock events, exchange rates, and saving, syncing,
 * listing and deleting watch-list stocks. The watch-list, search and stock-event calls are
 * form-encoded POSTs, and the watch-list and search ones pass the user token as a field. The reads
 * are GETs with query parameters. Responses arrive as Result, FdResult, TradeResult or
 * endpoint-specific result types, each wrapped in an RxJava Observable.
 */
package com.sina.ggt.httpprovider;

import com.lorneza.data.result.ComexListResult;
import com.lorneza.data.result.FdResult;
import com.sina.ggt.httpprovider.data.ChoiceMainSubject;
import com.sina.ggt.httpprovider.data.ExechangeBean;
import com.sina.ggt.httpprovider.data.FutureIndexData;
import com.sina.ggt.httpprovider.data.HkUsStockNews;
import com.sina.ggt.httpprovider.data.ListDataResult;
import com.sina.ggt.httpprovider.data.NewOptionalStock;
import com.sina.ggt.httpprovider.data.OptionalNewsItem;
import com.sina.ggt.httpprovider.data.RFDataList;
import com.sina.ggt.httpprovider.data.RealTimeNews;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SearchHotStock;
import com.sina.ggt.httpprovider.data.SearchResult;
import com.sina.ggt.httpprovider.data.SelectTopic;
import com.sina.ggt.httpprovider.data.StockEvents;
import com.sina.ggt.httpprovider.data.StockNews;
import com.sina.ggt.httpprovider.data.StrikeHkStockListResult;
import com.sina.ggt.httpprovider.data.StrikeHkStockRecResult;
import com.sina.ggt.httpprovider.data.TradeResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NewStockApi {

    /**
     *  期指行情数据
     */
    @GET("rjhy-gmg-quote/api/1/stock/quote/comexList")
    Observable<FdResult<ComexListResult>> getComexList(@Query("token") String token,
                                                       @Query("symbol") String symbol,
                                                       @Query("exchange") String exchange);

    /**
     *  热门搜索
     * @param direction DESC  降序 ASC 升序
     * @param orderBy 排序字段
     * @param pageNo  页数
     * @param pageSize
     * @param quoteCode 股票分组编码
     * @param removeStatus 状态
     */
    @GET("rjhy-quote-manage/api/v1/h5/stocks")
    Observable<Result<ListDataResult<SearchHotStock>>> getHotStockList(@Query("direction") String direction,
                                                                        @Query("orderBy") String orderBy,
                                                                        @Query("pageNo") int pageNo,
                                                                        @Query("pageSize") int pageSize,
                                                                        @Query("quoteCode") String quoteCode,
                                                                        @Query("removeStatus") String removeStatus);

    /**
     *  港美股最新资讯
     * @param type  资讯类型
     * @param order
     * @param num 请求的条数
     */
    @GET("rjhy-news/api/1/android/xl/stock/news/list")
    Observable<Result<List<HkUsStockNews>>> getHkUsNewsList(@Query("type") String type,
                                                            @Query("order") Long order,
                                                            @Query("num") int num);

    /**
     *  股票搜索
     * @param token 用户token
     * @param keyword 关键字
     * @param enable_index 返回是否包含指数板块
     * @param search_derivative 返回是否包含衍生品
     */
    @FormUrlEncoded
    @POST("rjhy-gmg-quote/api/1/stock/quote/search")
    Observable<SearchResult> search(@Field("token") String token,
                                @Field("keyword") String keyword,
                                @Field("enable_index") int enable_index,
                                @Field("search_derivative") int search_derivative);


    /**
     *  获取实时新闻列表
     * @param timestamp  创建时间戳
     * @param direction ASC 向前, DESC 向后
     */
    @GET("rjhy-news/api/1/android/thirdPart/7/24/gelonghui/get")
    Observable<Result<List<RealTimeNews>>> getRealTimeNewsList(@Query("createTime")Long timestamp,
                                                               @Query("direction")String direction);

    /**
     *  股票事件接口
     * @param exchange    交易所
     * @param market    市场
     * @param symbol    股票代码
     */
    @FormUrlEncoded
    @POST("rjhy-gmg-quote/api/1/stock/quotes/quoteStockEvents")
    Observable<Result<StockEvents>> getQuoteStockEvents(@Field("exchange") String exchange,
                                                        @Field("market") String market,
                                                        @Field("symbol") String symbol);




    /**
     * 添加自选股
     * @param token   用户token
     * @param optionType   保存方式
     * @param market   市场
     * @param exchange 交易所
     * @param inst 证券代码
     * @param secNm 证券名称
     */
    @FormUrlEncoded
    @POST("rjhy-user/api/1/user/android/option/save")
    Observable<Result<List<NewOptionalStock>>> saveOption(@Field("token") String token,
                                                          @Field("optionType") String optionType,
                                                          @Field("market") String market,
                                                          @Field("exchange") String exchange,
                                                          @Field("inst") String inst,
                                                          @Field("secNm") String secNm);

    /**
     *  批量添加自选股
     * @param channel  渠道
     * @param token  用户token
     * @param optionType   保存方式
     * @param listJson  自选股列表json
     */
    @FormUrlEncoded
    @POST("rjhy-user/api/1/user/android/option/sync/list")
    Observable<Result<List<NewOptionalStock>>> saveOptionList(@Field("channel") String channel,
                                                              @Field("token") String token,
                                                              @Field("optionType") String optionType,
                                                              @Field("listJson") String listJson);

    /**
     * 获取自选股列表
     * @param token   用户token
     * @param optionType   获取方式
     */
    @FormUrlEncoded
    @POST("rjhy-user/api/1/user/android/option/get")
    Observable<Result<List<NewOptionalStock>>> getOptionList(@Field("token") String token,
                                                             @Field("optionType") String optionType);

    /**
     * 删除自选股
     * @param token   用户token
     * @param optionType   删除方式
     * @param id   自选股id
     */
    @FormUrlEncoded
    @POST("rjhy-user/api/1/user/android/option/delete")
    Observable<Result<List<NewOptionalStock>>> deleteOption(@Field("token") String token,
                                                            @Field("optionType") String optionType,
                                                            @Field("id") String id);

    /**
     * 期指(用于期指列表)
     */
    @GET("rjhy-quote-manage/api/v1/h5/stocks?direction=DESC&orderBy=sort&quoteCode=XLGGQH&removeStatus=STAY")
    Observable<FdResult<ListDataResult<FutureIndexData>>> getFutureIndexList();

    /**
     * 自选股页面底部推荐
     */
    @GET("rjhy-quote-manage/api/v1/h5/stocks?direction=DESC&orderBy=sort&quoteCode=ZXTJ&removeStatus=STAY")
    Observable<FdResult<ListDataResult<FutureIndexData>>> getOptionalBottomStockList();

    /**
     *  获取汇率
     */
    @GET("/rjhy-gmg-quote/api/1/stock/quotes/getExchangeRate")
    Observable<TradeResult<ExechangeBean>> getExchangeRate();

    /**
     *  自选股资讯
     * @param sortTimestamp  时间戳
     * @param token  用户token
     * @param limit  请求的新闻条数
     */
    @GET("rjhy-news/api/1/android/xl/optional/news/list")
    Observable<Result<List<OptionalNewsItem>>> getOptionalNewsList(@Query("sortTimestamp") Long sortTimestamp,
                                                                   @Query("token") String token,
                                                                   @Query("limit") int limit);

    /**
     *  今日精选中的个股列表
     * @param type 类型
     */
    @GET("rjhy-gmg-quote/api/1/symbol/choiceness")
    Observable<Result<Map<Integer,ArrayList<ChoiceMainSubject.SelectStock>>>> getSubjectStock(@Query("type") String type);

    /**
     *      精选中，专栏二级列表
     */
    @GET("rjhy-news/api/1/android/column/query/category")
    Observable<Result<List<SelectTopic>>> getSelectTopic(@Query("category") String category);

    /**
     *  精选中，今日精选中的主题新闻列表
     * @param columnCodes   专栏code多个code以逗号分割
     * @param appCode 应用编码
     * @param showPermission   权限过滤
     * @param limit   请求的新闻条数
     * @param direction   请求的方向，ASC表示向前，DESC表示向后
     * @param sortTimestamp   时间戳游标
     */
    @GET("rjhy-news/api/1/android/news/list")
    Observable<Result<List<StockNews>>> getSubjectsNewsList(@Query("columnCodes") String columnCodes,
                                                            @Query("appCode") String appCode,
                                                            @Query("showPermission") Integer showPermission,
                                                            @Query("limit") Integer limit,
                                                            @Query("direction")String direction,
                                                            @Query("sortTimestamp")Long sortTimestamp);


    /**
     * 精选中，今日精选中的主题列表
     * @param columnCode   专栏code
     */
    @GET("rjhy-news/api/1/android/column/query/attribute")
    Observable<Result<ChoiceMainSubject>> getSubjectsStockList(@Query("columnCode") String columnCode);

    /**
     * 按市场查询数据统计
     */
    @GET("/rjhy-gmg-quote/api/1/stock/quote/caixun/curhq/QueryRFCountByMarket")
    Observable<FdResult<RFDataList>> queryRFCountByMarket(@Query("market") String market);


    /**
     * 热门股票列表
     */
    @GET("rjhy-stock-diagnosis/api/1/stocks?quoteCode=ZJGG")
    Observable<StrikeHkStockListResult> getStrikeHotStockList(@Query("day") int day);


    /**
     * 推荐热门股票
     */
    @GET("rjhy-stock-diagnosis/api/1/stocks/newRecommended?quoteCode=ZJGG")
    Observable<StrikeHkStockRecResult> getRecHkStock();

    /**
     * 上报资讯点击数
     * @param newsId      资讯id
     */
    @GET("rjhy-news/api/1/android/news/hitCount/application?applicationCode=com.sina.ggt")
    Observable<Result<Integer>> uploadHitCount(@Query("newsId") String newsId);


}
