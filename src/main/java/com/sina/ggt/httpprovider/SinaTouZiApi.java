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

import rx.f_2;

public interface SinaTouZiApi {

    @GET("api/openapi.php/TzyFreeService.getAData")
    f_2<SinaResult<StockType>> getStockType(@Query("symbol") String symbol);

    //热点股
    @GET("api/openapi.php/TouziFreeService.getStock50List")
    f_2<SinaResult<List<HotStock>>> getStock50List();

    //热点股免费详情
    @GET("api/openapi.php/TouziFreeService.getStock50Free")
    f_2<SinaResult<ProfitStock>> getStock50FreeList();

    //社区发布列表
    @GET("api/openapi.php/PerspectiveService.perspectiveStock")
    f_2<SinaResult<PerspectiveStockResult>> getPerspectiveStockList(@Query("p") int page, @Query("num") int num);

    //获取明星全称
    @GET("api/openapi.php/PerspectiveService.getStar")
    f_2<SinaResult<List<Star>>> getStarList();

    //今日热点个股
    @GET("api/openapi.php/PerspectiveService.getTodayHot")
    f_2<SinaResult<List<HotExamineStock>>> getHotExamineStocks();

    //操作建议
    @GET("api/openapi.php/ThemeHqService.getSymbolFlag")
    f_2<SinaResult<HashMap>> getOperationSuggest(@Query("symbol") String symbol);

    //个股消息
    @GET("api/openapi.php/TouziNewsService.getSymbolsNews?num=101&direction=lt")
    f_2<SinaResult<List<OptionalNews>>> getIndividualNewsList(@Query("symbol") String symbol, @Query("date") String date);

    //个股公告
    @GET("api/openapi.php/TouziF10Service.getSymbolsAnno?num=101&direction=lt")
    f_2<SinaResult<List<OptionalNews>>> getIndividualAnnouncementList(@Query("symbol") String symbol, @Query("date") String date);

    // 量化回测
    @GET("api/openapi.php/WeekStocksService.getStockTrendPublic")
    f_2<SinaResult<List<QuantificatHistoryData>>> getQuantificatHistory();

    //自选股推荐
    @GET("api/openapi.php/TzyFreeService.getDKStocksList?num=12")
    f_2<SinaResult<List<DkStock>>> getDKStocksList(@Query("p") int page);

    //情绪指数
    @GET("api/openapi.php/TzyFreeService.getStockEmotion")
    f_2<SinaResult<HashMap<String, Integer>>> getStockEmotion(@Query("symbol") String symbol);

    //LR大盘风向标MW.TT
    @GET("api/openapi.php/TzyFreeService.mwtt")
    f_2<SinaResult<List<MwTop>>> getMWTopList();

    @GET("api/openapi.php/TzyFreeService.getThemesStocks")
    f_2<SinaResult<List<ThemeStock>>> getThemeStocks(@Query("theme_id") String themeId);

    //哪吒
    @GET("api/openapi.php/TzyFreeService.stockNewsLists")
    f_2<SinaResult<List<NewsStock>>> getStockNewsLists();

    //今日仓位
    @GET("api/openapi.php/TouziFreeService.getTodayPosition")
    f_2<SinaResult<TodayPosition>> getTodayPosition();

    //市场风向云
    @GET("api/openapi.php/TouziFreeService.getCloud")
    f_2<SinaResult<MarketCloud>> getMarketCloud(@Query("symbol") String symbol);

    //个股所属题材
    @GET("api/openapi.php/TzyFreeService.getStockThemes")
    f_2<SinaResult<List<StockTheme>>> getStockThemes(@Query("symbol") String symbol);

    @GET("api/openapi.php/TouziNewsService.getGroupNews")
    f_2<SinaResult<List<OptionalNews>>> getOptionalNews(@Query("symbols") String symbols);
}
