/*
 * Picks and drives the quote loaders for one category on top of BaseChartDataManager's query and
 * caching flow. getInstance reuses one manager per category id from a shared cache. The data
 * methods branch on categoryInfo.type: type 0 sends trend, daily, weekly, monthly and minute work
 * to separate loaders. Types 1 and 2 use indexLoader when QuotationTypeResolver resolves the id to
 * INDEX, and futureLoader otherwise. subscribe and unsubscribe pair loader setup with teardown,
 * and loadLatest and loadOlder start or stop the active source.
 */
package com.nortevio.stock.chart.data;

import com.nortevio.stock.chart.cache.IndexLineManager;
import com.nortevio.stock.chart.db.ChartDatabase;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.FiveOrder;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.FiveOrderUtils;
import com.nortevio.stock.chart.util.LruCache;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.nortevio.stock.chart.util.QuoteDataUtils;

import java.util.List;

import org.joda.time.Days;

import rx.Observable;

public class ChartDataManager extends BaseChartDataManager {

    /**
     * The cache is keyed by CategoryInfo.id and built with size 15; clearCaches empties it.
     */
    private static LruCache<String, ChartDataManager> cache= new LruCache<String, ChartDataManager>(15);

    /**
     * Set through setLineType and read only when list info is filled in; the query methods take
     * their own lineType parameter instead.
     */
    protected LineType lineType;

    /**
     * The loaders are created once per manager in the constructor, and each one receives this
     * manager.
     */
    private AvgLineLoader trendLoader;
    private DailyQuoteLoader dailyLoader;
    private CategoryLoader minuteLoader;
    private MonthlyQuoteLoader monthlyLoader;
    private WeeklyKLoader weeklyLoader;

    private QuoteDataProxy futureLoader;
    private ChartDataLoader indexLoader;

    /**
     * The double check under the class lock lets concurrent callers for a new id share one
     * manager. A cached manager takes on the passed CategoryInfo object when it is a different
     * reference.
     */
    public static ChartDataManager getInstance(CategoryInfo info) {
        if (cache.get(info.id) == null) {
            synchronized (ChartDataManager.class) {
                if (cache.get(info.id) == null) {
                    ChartDataManager manager = new ChartDataManager(info);
                    cache.put(info.id, manager);
                }
            }
        }

        ChartDataManager manager = cache.get(info.id);
        if(info != manager.categoryInfo) {
            manager.categoryInfo = info;
        }
        return manager;
    }

    public ChartDataManager(CategoryInfo categoryInfo) {
        super(categoryInfo);
        trendLoader = new AvgLineLoader(this);
        dailyLoader = new DailyQuoteLoader(this);
        minuteLoader = new CategoryLoader(this);
        monthlyLoader = new MonthlyQuoteLoader(this);
        weeklyLoader = new WeeklyKLoader(this);
        futureLoader = new QuoteDataProxy(this);
        indexLoader = new ChartDataLoader(this);
    }

    AvgLineLoader getTrendLoader() {
        return trendLoader;
    }

    public double getFirstSellMoney() {
        // Returns 0 until the trend loader has quotation info.
        return trendLoader != null && trendLoader.quotationInfo != null ? trendLoader.quotationInfo.firstSellMoney : 0;
    }

    public FiveOrder getFiveOrder(){
        // Returns null until the trend loader holds a latest quote.
        return trendLoader != null && trendLoader.latestQuote != null ? FiveOrderUtils.build(trendLoader.latestQuote, trendLoader.quotationInfo) : null;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    public void subscribe() {
        // Type 0 sets up the trend loader; every other type uses futureLoader, even for index ids.
        // unsubscribe tears down the same loader.
        if (categoryInfo.type == 0) {
            trendLoader.init();
        } else {
            futureLoader.onInit();
        }
    }

    public void unsubscribe() {
        if (categoryInfo.type == 0) {
            trendLoader.release();
        } else {
            futureLoader.onDestroy();
        }
    }

    public void loadLatest() {
        // loadOlder takes the same branches and stops or unsubscribes the loader that this method
        // starts.
        if (categoryInfo.type == 0) {
            trendLoader.start();
        } else {
            QuotationType type = QuotationTypeResolver.resolve(categoryInfo.id);
            if (type == QuotationType.INDEX) {
                indexLoader.start();
            } else {
                futureLoader.subscribe();
            }
        }
    }

    public void loadOlder() {
        if (categoryInfo.type == 0) {
            trendLoader.stop();
        } else {
            QuotationType type = QuotationTypeResolver.resolve(categoryInfo.id);
            if (type == QuotationType.INDEX) {
                indexLoader.stop();
            } else {
                futureLoader.unsubscribe();
            }
        }
    }

    @Override
    public void onQuoteData(QuoteData data) {
        // For type 0, the QFQ daily lines are updated from the new quote before the base class
        // handles it.
        if (categoryInfo.type == 0) {
            dailyLoader.updateQfqLines(data);
        }
        super.onQuoteData(data);
    }

    @Override
    protected void filterQuery(QuoteDataList list, QueryType queryType, LineType lineType, FQType fqType) {
        // Type 0 runs base filtering only for daily types that are not QFQ; for example, k1d with
        // QFQ skips it.
        if (categoryInfo.type == 0) {
            if (QuoteDataUtils.isDailyType(lineType)) {
                if (fqType != FQType.QFQ) {
                    super.filterQuery(list, queryType, lineType, fqType);
                }
            }
        } else {
            QuotationType type = QuotationTypeResolver.resolve(categoryInfo.id);
            // Index ids skip base filtering for avg, avg5d, k1w and k1M; other ids of these types
            // skip it only for avg and avg5d.
            if(type == QuotationType.INDEX) {
                if (lineType != LineType.avg && lineType != LineType.avg5d && lineType != LineType.k1w && lineType != LineType.k1M) {
                    super.filterQuery(list, queryType, lineType, fqType);
                }
            } else {
                if(lineType != LineType.avg && lineType != LineType.avg5d) {
                    super.filterQuery(list, queryType, lineType, fqType);
                }
            }
        }
    }

    @Override
    protected boolean isQueryAllowed(LineType lineType, QueryType queryType, FQType fqType) {
        // A HISTORY query reaches the base check only for type 0 daily lines; every other HISTORY
        // query is refused here.
        if (queryType == QueryType.HISTORY) {
            if (categoryInfo.type == 0) {    // 只有股票才支持HISTORY查询
                if (QuoteDataUtils.isDailyType(lineType)) {
                    return super.isQueryAllowed(lineType, queryType, fqType);
                }
            }
            return false;
        }
        return super.isQueryAllowed(lineType, queryType, fqType);
    }

    @Override
    protected boolean isLineAvailable(LineType lineType, FQType fqType) {
        // Only index ids of types 1 and 2 get these rules; everything else uses the base check.
        if((categoryInfo.type == 1 || categoryInfo.type == 2)
                && QuotationTypeResolver.resolve(categoryInfo.id) == QuotationType.INDEX) {
            //指数不支持周k和月k
            if (lineType == LineType.k1w || lineType == LineType.k1M) {
                // Weekly and monthly index lines count as available only when data for them is
                // already cached.
                return getDataCount(lineType, fqType) != 0;
            } else if(lineType == LineType.k1d) {
                QuoteData data = getLastQuote(LineType.k1d, fqType);
                if(data == null) {
                    // When memory holds no last daily quote, it is read from ChartDatabase.
                    data = ChartDatabase.getInstance().queryLastQuote(categoryInfo.id, LineType.k1d, fqType);
                }

                // Missing data gives -1. The line is available only when the last daily bar is 0
                // to 59 days before the trade date. A bar 10 days old gives true, one 60 days old
                // gives false, and one dated after the trade date gives a negative count and
                // false.
                int days = data == null ? -1 : Days.daysBetween(data.tradeDate,getTradeDate()).getDays();
                return days < 60 && days >= 0;
            }
        }

        return super.isLineAvailable(lineType, fqType);
    }

    @Override
    protected Observable<QuoteDataList> queryData(QueryType queryType, LineType lineType, FQType fqType) {
        // Types 1 and 2 route the same way. Any other type falls through to the line-type switch.
        if (categoryInfo.type == 1) {
            if(QuotationTypeResolver.resolve(categoryInfo.id) == QuotationType.INDEX) {
                return indexLoader.query(queryType, lineType, fqType);
            }
            return futureLoader.query(queryType, lineType, fqType);
        } else if(categoryInfo.type == 2) {
            if(QuotationTypeResolver.resolve(categoryInfo.id) == QuotationType.INDEX) {
                return indexLoader.query(queryType, lineType, fqType);
            }
            return futureLoader.query(queryType, lineType, fqType);
        }
        // Minute types go to minuteLoader, which takes no fqType. A line type without a case
        // yields null.
        switch (lineType) {
            case k1w:
                return weeklyLoader.fetchQuoteDataList(categoryInfo, lineType, queryType, fqType);
            case k1d:
                return dailyLoader.fetchQuoteDataList(categoryInfo, lineType, queryType, fqType);
            case k1M:
                return monthlyLoader.fetchQuoteDataList(categoryInfo, lineType, queryType, fqType);

            case k5m:
            case k15m:
            case k30m:
            case k60m:
                return minuteLoader.loadCategory(categoryInfo, lineType, queryType);

            case avg:
                return trendLoader.query(queryType, LineType.avg, fqType);

            case avg5d:
                return trendLoader.query(queryType, LineType.avg5d, fqType);
        }
        return null;
    }

    /**
     * Routing matches queryData for types 1 and 2. For other types the lists combine cached bars
     * with currentQuote.
     */
    public List<QuoteData> getQuoteList(LineType lineType, FQType fqType) {
        if(categoryInfo.type == 1) {
            if(QuotationTypeResolver.resolve(categoryInfo.id) == QuotationType.INDEX) {
                return indexLoader.getQuotes(lineType, fqType);
            }
            return futureLoader.getQuotes(lineType, fqType);
        } else if(categoryInfo.type == 2) {
            if(QuotationTypeResolver.resolve(categoryInfo.id) == QuotationType.INDEX) {
                return indexLoader.getQuotes(lineType, fqType);
            }

            return futureLoader.getQuotes(lineType, fqType);
        }

        if (lineType == LineType.avg || lineType == LineType.avg5d) {
            return trendLoader.getQuotes(lineType, fqType);
        } else if (QuoteDataUtils.isMinuteType(lineType)) {
            List<QuoteData> rawData = getCachedQuotes(lineType, fqType);
            // Minute lines are rebuilt from the cached raw bars plus the current quote.
            return QuoteDataUtils.buildMinuteLines(rawData, currentQuote, lineType);
        } else if (QuoteDataUtils.isDailyType(lineType)) {
            // The last HFQ bar and currentQuote are turned into one bar in the requested fqType,
            // which is merged into the cached list. For k1d, applyBsFlag runs on it first.
            QuoteData nowQuoteData = QuoteDataUtils.toFqQuote(getLastQuote(lineType, FQType.HFQ), currentQuote, fqType);
            if (lineType == LineType.k1d) {
                dailyLoader.applyBsFlag(nowQuoteData);
                return QuoteDataUtils.mergeDailyLines(getCachedQuotes(lineType, fqType), nowQuoteData);
            } else if (lineType == LineType.k1w) {
                return QuoteDataUtils.mergeWeeklyLines(getCachedQuotes(lineType, fqType), nowQuoteData);
            } else if (lineType == LineType.k1M) {
                return QuoteDataUtils.mergeMonthlyLines(getCachedQuotes(lineType, fqType), nowQuoteData);
            }
        }
        return null;
    }

    @Override
    protected void onQueryStart(LineType lineType, QueryType queryType, FQType fqType) {
        // This override and onQueryResult only delegate to the base class.
        super.onQueryStart(lineType, queryType, fqType);
    }

    @Override
    protected void onQueryResult(List<QuoteData> dataList,
                                 LineType lineType,
                                 QueryType queryType, FQType fqType) {
        super.onQueryResult(dataList, lineType, queryType, fqType);
    }

    @Override
    protected String buildCacheKey(QueryType queryType, LineType lineType, FQType fqType) {
        // For values whose string forms are NORMAL, k1d and QFQ, the key is NORMAL_k1d_QFQ.
        return queryType + "_" + lineType + "_" + fqType;
    }

    protected QuoteDataList toQuoteDataList(List<QuoteData> result) {
        QuoteDataList quoteDataList = new QuoteDataList();
        // info follows the last setLineType call, not the line type of the data in result.
        quoteDataList.info = getListInfo(lineType);
        quoteDataList.data = result;
        return quoteDataList;
    }

    protected QuoteDataList createEmptyList() {
        QuoteDataList dataList = new QuoteDataList();
        dataList.info = getListInfo(lineType);
        // data is null rather than an empty list, so readers have to check for null.
        dataList.data = null;
        return dataList;
    }

    /**
     * Drops every cached manager, so getInstance builds new ones afterwards, then calls clear on
     * IndexLineManager and on the ChartDatabase instance.
     */
    public static void clearCaches() {
        cache.clear();

        IndexLineManager.clear();

        ChartDatabase.getInstance().clear();
    }
}
