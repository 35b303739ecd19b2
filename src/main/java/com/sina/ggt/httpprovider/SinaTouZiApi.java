/*
 * Retrofit interface to an openapi.php gateway in which the last path segment names a service and
 * method. Every call is a GET returning an RxJava Observable of SinaResult around the decoded
 * payload. That payload is a single object, a list, or a plain map for the operation-suggestion
 * and emotion calls. Arguments go out as @Query values; some paths also fix values such as num and
 * direction in the annotation itself, and Retrofit appends the method's values after them.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.DkStock;
import com.sina.ggt.httpprovider.data.HotExamineStock;
import com.sina.ggt.httpprovider.data.HotStock;
import com.sina.ggt.httpprovider.data.MarketCloud;
import com.sina.ggt.httpprovider.data.MwTop;
import com.sina.ggt.httpprovider.data.NewsStock;
import com.sina.ggt.httpprovider.data.OptionalNews;
import com.sina.ggt.httpprovider.data.PerspectiveStockResult;
import com.sina.ggt.httpprovider.data.ProfitStock;
import com.sina.ggt.httpprovider.data.QuantificatHistoryData;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.httpprovider.data.Star;
import com.sina.ggt.httpprovider.data.StockTheme;
import com.sina.ggt.httpprovider.data.StockType;
import com.sina.ggt.httpprovider.data.ThemeStock;
import com.sina.ggt.httpprovider.data.TodayPosition;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SinaTouZiApi {

    /**
     * A single StockType is returned here rather than a list, and the symbol is the only query
     * value sent.
     */
    @GET("api/openapi.php/TzyFreeService.getAData")
    Observable<SinaResult<StockType>> getStockType(@Query("symbol") String symbol);

    //热点股
    @GET("api/openapi.php/TouziFreeService.getStock50List")
    Observable<SinaResult<List<HotStock>>> getStock50List();

    //热点股免费详情
    @GET("api/openapi.php/TouziFreeService.getStock50Free")
    Observable<SinaResult<ProfitStock>> getStock50FreeList();

    //社区发布列表
    @GET("api/openapi.php/PerspectiveService.perspectiveStock")
    Observable<SinaResult<PerspectiveStockResult>> getPerspectiveStockList(@Query("p") int page, @Query("num") int num);

    //获取明星全称
    @GET("api/openapi.php/PerspectiveService.getStar")
    Observable<SinaResult<List<Star>>> getStarList();

    //今日热点个股
    @GET("api/openapi.php/PerspectiveService.getTodayHot")
    Observable<SinaResult<List<HotExamineStock>>> getHotExamineStocks();

    //操作建议
    @GET("api/openapi.php/ThemeHqService.getSymbolFlag")
    Observable<SinaResult<HashMap>> getOperationSuggest(@Query("symbol") String symbol);

    //个股消息
    @GET("api/openapi.php/TouziNewsService.getSymbolsNews?num=101&direction=lt")
    Observable<SinaResult<List<OptionalNews>>> getIndividualNewsList(@Query("symbol") String symbol, @Query("date") String date);

    //个股公告
    @GET("api/openapi.php/TouziF10Service.getSymbolsAnno?num=101&direction=lt")
    Observable<SinaResult<List<OptionalNews>>> getIndividualAnnouncementList(@Query("symbol") String symbol, @Query("date") String date);

    // 量化回测
    @GET("api/openapi.php/WeekStocksService.getStockTrendPublic")
    Observable<SinaResult<List<QuantificatHistoryData>>> getQuantificatHistory();

    //自选股推荐
    @GET("api/openapi.php/TzyFreeService.getDKStocksList?num=12")
    Observable<SinaResult<List<DkStock>>> getDKStocksList(@Query("p") int page);

    //情绪指数
    @GET("api/openapi.php/TzyFreeService.getStockEmotion")
    Observable<SinaResult<HashMap<String, Integer>>> getStockEmotion(@Query("symbol") String symbol);

    //LR大盘风向标MW.TT
    @GET("api/openapi.php/TzyFreeService.mwtt")
    Observable<SinaResult<List<MwTop>>> getMWTopList();

    @GET("api/openapi.php/TzyFreeService.getThemesStocks")
    Observable<SinaResult<List<ThemeStock>>> getThemeStocks(@Query("theme_id") String themeId);

    //哪吒
    @GET("api/openapi.php/TzyFreeService.stockNewsLists")
    Observable<SinaResult<List<NewsStock>>> getStockNewsLists();

    //今日仓位
    @GET("api/openapi.php/TouziFreeService.getTodayPosition")
    Observable<SinaResult<TodayPosition>> getTodayPosition();

    //市场风向云
    @GET("api/openapi.php/TouziFreeService.getCloud")
    Observable<SinaResult<MarketCloud>> getMarketCloud(@Query("symbol") String symbol);

    //个股所属题材
    @GET("api/openapi.php/TzyFreeService.getStockThemes")
    Observable<SinaResult<List<StockTheme>>> getStockThemes(@Query("symbol") String symbol);

    /**
     * Takes all symbols in one string, so any joining of several codes is left to the caller;
     * results share the OptionalNews type with the per-symbol news and announcement calls.
     */
    @GET("api/openapi.php/TouziNewsService.getGroupNews")
    Observable<SinaResult<List<OptionalNews>>> getOptionalNews(@Query("symbols") String symbols);
}
