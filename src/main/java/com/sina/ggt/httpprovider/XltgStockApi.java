/*
 * Declares the Retrofit endpoints for stock picking, fund flows, subject news, choice subjects and
 * advertisement settings. Every method returns an RxJava Observable of Result that sends its GET
 * request only when subscribed. Boxed parameters may be null, and Retrofit then leaves them out of
 * the query; primitive ones are always sent.
 */
package com.sina.ggt.httpprovider;

import com.lorneza.data.Stock;
import com.sina.ggt.httpprovider.data.AdviserWechat;
import com.sina.ggt.httpprovider.data.Advertisement;
import com.sina.ggt.httpprovider.data.ChoiceMainSubject;
import com.sina.ggt.httpprovider.data.FundDetailInfo;
import com.sina.ggt.httpprovider.data.HotStock;
import com.sina.ggt.httpprovider.data.MultiaspectHotStocks;
import com.sina.ggt.httpprovider.data.NewsInfo;
import com.sina.ggt.httpprovider.data.Quantificate;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SixAd;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 选股、资金、专题资讯和广告
 */
public interface XltgStockApi {

    @GET("api/ad/goldStock")
    Observable<Result<Advertisement>> getGoldStockAd();

    /**
     * All positions travel in the single positions value of the query.
     */
    @GET("api/ad/parameters")
    Observable<Result<SixAd>> getAdParameters(@Query("positions") String positions);

    @GET("api/ad/adviserWechat")
    Observable<Result<AdviserWechat>> getAdviserWechat();

    /**
     * page and columnId are always sent; sourceFlag, order, keyword and cache are dropped from the
     * query when null.
     */
    @GET("api/news/subject")
    Observable<Result<NewsInfo>> getSubjectsNews(@Query("page") int page,
                                                 @Query("columnId") int columnId,
                                                 @Query("sourceFlag") Integer sourceFlag,
                                                 @Query("order") Integer order,
                                                 @Query("keyword") String keyword,
                                                 @Query("cache") Long cache);

    /**
     * The three filters are primitive ints here and always sent. getMultiaspectHotStockList takes
     * them boxed, so any of them can be left out, and it adds a page.
     */
    @GET("api/stock/filter")
    Observable<Result<List<HotStock>>> getStockFilterList(@Query("whfl") int whfl,
                                                          @Query("zjlr") int zjlr,
                                                          @Query("dtqs") int dtqs);

    @GET("api/stock/multiaspect")
    Observable<Result<MultiaspectHotStocks>> getMultiaspectHotStockList(@Query("whfl") Integer whfl,
                                                                        @Query("zjlr") Integer zjlr,
                                                                        @Query("dtqs") Integer dtqs,
                                                                        @Query("page") int page);

    @GET("api/stock/quantificate")
    Observable<Result<Quantificate>> getQuantificateDatas();

    /**
     * The three fund calls take the same code; getFiveDaysFundInfo replies with a list of
     * FundDetailInfo, the other two with one.
     */
    @GET("api/fund/recentGather")
    Observable<Result<FundDetailInfo>> getRecentFundGatherInfo(@Query("code") String code);

    @GET("api/fund/fiveDays")
    Observable<Result<List<FundDetailInfo>>> getFiveDaysFundInfo(@Query("code") String code);

    @GET("api/fund/recent")
    Observable<Result<FundDetailInfo>> getRecentFundInfo(@Query("code") String code);

    @GET("api/choice/subjects")
    Observable<Result<List<ChoiceMainSubject>>> getChoiceSubjects(@Query("platformId") int platformId);

    /**
     * The payload is the shared Stock model, not an httpprovider data class.
     */
    @GET("api/choice/dayStock")
    Observable<Result<List<Stock>>> getDayStockData(@Query("market") String market);
}
