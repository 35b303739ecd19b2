package com.nortevio.stock.chart.data;

import android.util.Log;

import com.lorneza.data.Stock;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.QuoteDataUtils;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The bars of one symbol per period and adjustment, and the queries that fill them: a query runs
 * the subclass' source for the line, its answer is filtered, joined into the held line and handed
 * to the listeners with the whole line. One query per line and query type runs at a time. The
 * live quote is kept as currentQuote and passed on too.
 */
public abstract class BaseChartDataManager {
    private static final String TAG = "ChartDataManager";

    /** What a screen hears from the manager. */
    public interface DataListener {
        /** the line after a query answered: every bar of lineType in fqType */
        void onLineData(LineType lineType, QueryType queryType, FQType fqType, List<QuoteData> quotes);

        /** a live quote arrived */
        void onQuoteData(QuoteData quoteData);

        /** a query failed */
        void onQueryError(LineType lineType, QueryType queryType, FQType fqType, Throwable error);
    }

    public CategoryInfo categoryInfo;
    /** the newest day bar held; the base of the forward adjustment and of the trade-day test */
    public QuoteData lastQuote;
    /** the live quote of the trading day */
    protected QuoteData currentQuote;
    protected Stock.Statistics statistics;
    private final Map<String, List<QuoteData>> lines = new HashMap<>();
    private final Set<String> running = new HashSet<>();
    private final List<DataListener> listeners = new CopyOnWriteArrayList<>();
    /** server time minus device time */
    private long serverTimeOffset;

    public BaseChartDataManager(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public void addListener(DataListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DataListener listener) {
        listeners.remove(listener);
    }

    private static String lineKey(LineType lineType, FQType fqType) {
        return lineType + "_" + fqType;
    }

    // ---- queries ----

    /** Runs the query for the line unless it is not allowed or the same query is running. */
    public void requestData(final LineType lineType, final QueryType queryType, final FQType fqType) {
        if (!isQueryAllowed(lineType, queryType, fqType)) {
            return;
        }
        final String key = buildCacheKey(queryType, lineType, fqType);
        synchronized (running) {
            if (!running.add(key)) return;
        }
        onQueryStart(lineType, queryType, fqType);
        Observable<QuoteDataList> source = queryData(queryType, lineType, fqType);
        if (source == null) {
            synchronized (running) {
                running.remove(key);
            }
            return;
        }
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QuoteDataList>() {
                    @Override
                    public void onCompleted() {
                        synchronized (running) {
                            running.remove(key);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (running) {
                            running.remove(key);
                        }
                        Log.e(TAG, "query " + key + " failed", e);
                        for (DataListener listener : listeners) {
                            listener.onQueryError(lineType, queryType, fqType, e);
                        }
                    }

                    @Override
                    public void onNext(QuoteDataList list) {
                        onQueryData(list, queryType, lineType, fqType);
                    }
                });
    }

    public void refreshQuery(LineType lineType, QueryType queryType, FQType fqType) {
        requestData(lineType, queryType, fqType);
    }

    /** Queries the line again from its first page. */
    public void reloadLine(LineType lineType, FQType fqType) {
        clearLineCache(lineType, fqType);
        requestData(lineType, QueryType.NORMAL, fqType);
    }

    public void reloadLine(LineType lineType, QueryType queryType, FQType fqType) {
        if (queryType == QueryType.NORMAL) {
            clearLineCache(lineType, fqType);
        }
        requestData(lineType, queryType, fqType);
    }

    /** An answer: filtered, held, then handed on. */
    public void onQueryData(QuoteDataList list, QueryType queryType, LineType lineType, FQType fqType) {
        if (list == null) return;
        filterQuery(list, queryType, lineType, fqType);
        cacheQuoteList(list, queryType, lineType, fqType);
        onQueryResult(list.data, lineType, queryType, fqType);
    }

    /** Tells the listeners the line's bars as the screens show them. */
    protected void onQueryResult(List<QuoteData> dataList, LineType lineType, QueryType queryType, FQType fqType) {
        List<QuoteData> quotes = getQuoteList(lineType, fqType);
        for (DataListener listener : listeners) {
            listener.onLineData(lineType, queryType, fqType, quotes);
        }
    }

    protected void onQueryStart(LineType lineType, QueryType queryType, FQType fqType) {
        Log.d(TAG, "query " + buildCacheKey(queryType, lineType, fqType) + " for " + categoryInfo.id);
    }

    /** Drops empty bars and bars dated after today. */
    protected void filterQuery(QuoteDataList list, QueryType queryType, LineType lineType, FQType fqType) {
        if (list.data == null) return;
        DateTime end = getTradeDate().plusDays(1);
        List<QuoteData> kept = new ArrayList<>();
        for (QuoteData q : list.data) {
            if (q != null && q.tradeDate != null && q.tradeDate.isBefore(end)) kept.add(q);
        }
        list.data = kept;
    }

    /** Older or newer pages need a held line to extend; the intraday line's live minutes only its first answer. */
    protected boolean isQueryAllowed(LineType lineType, QueryType queryType, FQType fqType) {
        if (queryType == QueryType.NORMAL) return isLineAvailable(lineType, fqType) || getDataCount(lineType, fqType) == 0;
        if (queryType == QueryType.FUTURE && lineType == LineType.avg) return getCachedQuotes(lineType, fqType) != null;
        return getDataCount(lineType, fqType) > 0;
    }

    protected boolean isLineAvailable(LineType lineType, FQType fqType) {
        return true;
    }

    protected String buildCacheKey(QueryType queryType, LineType lineType, FQType fqType) {
        return queryType + "_" + lineType + "_" + fqType;
    }

    protected abstract Observable<QuoteDataList> queryData(QueryType queryType, LineType lineType, FQType fqType);

    /** the line's bars as the screens show them (live bar included) */
    public abstract List<QuoteData> getQuoteList(LineType lineType, FQType fqType);

    // ---- held lines ----

    /** Joins bars into the held line: a first page replaces it, later pages extend it. */
    public void cacheQuoteList(QuoteDataList list, QueryType queryType, LineType lineType, FQType fqType) {
        if (list == null || list.data == null) return;
        synchronized (lines) {
            String key = lineKey(lineType, fqType);
            List<QuoteData> held = lines.get(key);
            if (queryType == QueryType.NORMAL || held == null) {
                held = new ArrayList<>(list.data);
            } else {
                held = new ArrayList<>(held);
                QuoteDataUtils.mergeQuoteData(list.data, held, queryType);
            }
            lines.put(key, held);
            if (lineType == LineType.k1d && fqType == FQType.BFQ && !held.isEmpty()) {
                lastQuote = held.get(held.size() - 1);
            }
        }
    }

    public List<QuoteData> getCachedQuotes(LineType lineType, FQType fqType) {
        synchronized (lines) {
            List<QuoteData> held = lines.get(lineKey(lineType, fqType));
            return held == null ? null : new ArrayList<>(held);
        }
    }

    public void clearLineCache(LineType lineType, FQType fqType) {
        synchronized (lines) {
            lines.remove(lineKey(lineType, fqType));
        }
    }

    public int getDataCount(LineType lineType, FQType fqType) {
        List<QuoteData> held = getCachedQuotes(lineType, fqType);
        return held == null ? 0 : held.size();
    }

    /** the held line (null when none) as a one-item stream */
    public Observable<List<QuoteData>> loadCachedList(LineType lineType, FQType fqType) {
        return Observable.just(getCachedQuotes(lineType, fqType));
    }

    /** the held line, or the first page fetched (and held) when none is held */
    public Observable<List<QuoteData>> getKLines(final LineType lineType, final FQType fqType) {
        List<QuoteData> held = getCachedQuotes(lineType, fqType);
        if (held != null && !held.isEmpty()) {
            return Observable.just(held);
        }
        Observable<QuoteDataList> source = queryData(QueryType.NORMAL, lineType, fqType);
        if (source == null) {
            return Observable.just((List<QuoteData>) new ArrayList<QuoteData>());
        }
        return source.map(new Func1<QuoteDataList, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(QuoteDataList list) {
                cacheQuoteList(list, QueryType.NORMAL, lineType, fqType);
                List<QuoteData> quotes = getCachedQuotes(lineType, fqType);
                return quotes == null ? new ArrayList<QuoteData>() : quotes;
            }
        });
    }

    /** the oldest held bar */
    public QuoteData peekQuote(LineType lineType, FQType fqType) {
        List<QuoteData> held = getCachedQuotes(lineType, fqType);
        return held == null || held.isEmpty() ? null : held.get(0);
    }

    /** the newest held bar */
    public QuoteData peekLatestQuote(LineType lineType, FQType fqType) {
        List<QuoteData> held = getCachedQuotes(lineType, fqType);
        return held == null || held.isEmpty() ? null : held.get(held.size() - 1);
    }

    public QuoteData getLastQuote(LineType lineType, FQType fqType) {
        return peekLatestQuote(lineType, fqType);
    }

    protected QuoteDataList.ListInfo getListInfo(LineType lineType) {
        QuoteDataList.ListInfo info = new QuoteDataList.ListInfo();
        info.lineType = lineType;
        return info;
    }

    // ---- live data and time ----

    /** A live quote: kept as currentQuote and passed to the listeners. */
    public void onQuoteData(QuoteData data) {
        if (data == null) return;
        currentQuote = data;
        if (data.tradeDate != null) {
            serverTimeOffset = data.tradeDate.getMillis() - System.currentTimeMillis();
            if (Math.abs(serverTimeOffset) > 24L * 3600 * 1000) serverTimeOffset = 0;
        }
        for (DataListener listener : listeners) {
            listener.onQuoteData(data);
        }
    }

    public void onStatistics(Stock.Statistics statistics) {
        this.statistics = statistics;
    }

    public long getServerTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    public DateTime getNow() {
        return new DateTime(getServerTime());
    }

    public DateTime currentTime() {
        return getNow();
    }

    /** the time of the line's newest held bar (now when none is held) */
    public DateTime currentTime(LineType lineType, FQType fqType) {
        QuoteData last = peekLatestQuote(lineType, fqType);
        return last == null || last.tradeDate == null ? getNow() : last.tradeDate;
    }

    /** the start of the current trading day */
    public DateTime getTradeDate() {
        return getNow().withTimeAtStartOfDay();
    }
}
