/*
 * Loads daily (k1d) quote lists for the chart. fetchQuoteDataList picks a path by QueryType. Each
 * path zips a BFQ-side and an HFQ-side request from QuoteHistoryLoader, prepares both lists,
 * returns the one for the requested FQType and caches the other in the shared ChartDataManager.
 * For QFQ both lists are cached and QuoteDataUtils.calculateQfq derives the QFQ list, based on
 * manager.lastQuote or on a base found in the cache. The NORMAL QFQ path first tries the cached
 * lists and goes to the network only when they are missing or too old. The manager's cache,
 * lastQuote and clock are shared state, and extras carries an info map that applyBsFlag reads.
 */
package com.nortevio.stock.chart.data;

import android.text.TextUtils;

import com.nortevio.stock.chart.api.QuoteHistoryLoader;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.nortevio.stock.chart.util.QuoteDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.Observable;

public class DailyQuoteLoader {

    /**
     * Shared holder of the cached lists, lastQuote and the clock. Every fetch path reads from it
     * and writes its results back through it.
     */
    private ChartDataManager manager;
    /**
     * Info map set either by callers or by fetchFutureDaily from loadQuoteInfo. It stays null
     * until set, and applyBsFlag reads its "date" and "bs" entries.
     */
    private HashMap<String, String> extras;

    public DailyQuoteLoader(ChartDataManager manager) {
        this.manager = manager;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    /**
     * Reloads the QFQ day, week and month lines only when isNewTradeDay reports a change of day,
     * so those lines are rebuilt against the new day's data.
     */
    void updateQfqLines(QuoteData firstQuote) {
        if (isNewTradeDay(firstQuote)) {
            manager.reloadLine(LineType.k1d, FQType.QFQ);
            manager.reloadLine(LineType.k1w, FQType.QFQ);
            manager.reloadLine(LineType.k1M, FQType.QFQ);
        }
    }

    /**
     * True for a non-null quote with a nonzero close when there is no lastQuote yet, or when its
     * yyyy-MM-dd date differs from lastQuote's. Comparing formatted dates ignores the time, so two
     * quotes at different hours of the same day count as the same day.
     */
    boolean isNewTradeDay(QuoteData firstQuote) {
        return firstQuote != null && firstQuote.close != 0 && (manager.lastQuote == null || !manager.lastQuote.tradeDate.toString("yyyy-MM-dd").equals(firstQuote.tradeDate.toString("yyyy-MM-dd")));
    }

    /**
     * Copies extras' "bs" onto the quote only when extras has a non-empty "date" that falls on the
     * same calendar day as manager.lastQuote's trade date. Otherwise the quote is left unchanged.
     * Once such a date is present, lastQuote's trade date is read, so lastQuote has to be set by
     * then.
     */
    void applyBsFlag(QuoteData firstQuote) {
        if (firstQuote != null && extras != null && !extras.isEmpty() &&
                !TextUtils.isEmpty(extras.get("date")) &&
                DateTime.parse(extras.get("date")).toString("_yyyy_MM_dd").equals(manager.lastQuote.tradeDate.toString("_yyyy_MM_dd"))) {
            firstQuote.bs = extras.get("bs");
        }
    }

    /**
     * NORMAL loads up to now, FUTURE loads a short recent window, and any other QueryType (such as
     * HISTORY) loads the page before the cached anchor quote. Each emitted list becomes a
     * QuoteDataList through the manager. A null observable would instead emit the manager's empty
     * list.
     */
    protected Observable<QuoteDataList> fetchQuoteDataList(CategoryInfo category, LineType type, QueryType queryType, final FQType fqType) {
        Observable<List<QuoteData>> fQuotes;
        if (queryType == QueryType.NORMAL) {
            fQuotes = fetchDailyWithQfq(category.id, fqType);
        } else if (queryType == QueryType.FUTURE) {
            fQuotes = fetchFutureDaily(category.id, fqType);
        } else {
            fQuotes = fetchDailyAdjusted(category.id, fqType);
        }
        return fQuotes != null ? fQuotes.map(new Func1<List<QuoteData>, QuoteDataList>() {
            @Override
            public QuoteDataList call(List<QuoteData> quoteDatas) {
                return manager.toQuoteDataList(quoteDatas);
            }
        }) : Observable.just(manager.createEmptyList());
    }

    /**
     * Pages back from the quote that manager.peekQuote gives for k1d and this fqType. With no such
     * quote it emits an empty list and sends no request.
     */
    private Observable<List<QuoteData>> fetchDailyAdjusted(final String code, final FQType fqType) {
        QuoteData firstQuote = manager.peekQuote(LineType.k1d, fqType);
        if (firstQuote == null) return Observable.<List<QuoteData>>just(new ArrayList<QuoteData>());

        // Both requests use the anchor's trade date. zip waits for both lists and pairs them, so
        // an error in either request ends the whole result with that error.
        return Observable.zip(fetchQuotesOnDate(code, firstQuote), fetchQuotesFromDate(code, firstQuote),
                new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<QuoteData> items, List<QuoteData> items2) {
                        // items is the BFQ-side list and items2 the HFQ-side list, as the branches
                        // below show by caching them under those types. Both are prepared as
                        // HISTORY first.
                        QuoteDataUtils.prepareQuotes(items, null, QueryType.HISTORY);
                        QuoteDataUtils.prepareQuotes(items2, null, QueryType.HISTORY);
                            // BFQ returns items and caches items2, and HFQ does the reverse. The
                            // QFQ branch caches both and then computes the QFQ list.
                            if (fqType == FQType.BFQ) {
                                manager.cacheQuoteList(manager.toQuoteDataList(items2), QueryType.HISTORY, LineType.k1d, FQType.HFQ);
                                return items;
                            } else if (fqType == FQType.HFQ) {
                                manager.cacheQuoteList(manager.toQuoteDataList(items), QueryType.HISTORY, LineType.k1d, FQType.BFQ);
                                return items2;
                            } else {
                                manager.cacheQuoteList(manager.toQuoteDataList(items2), QueryType.HISTORY, LineType.k1d, FQType.HFQ);
                                manager.cacheQuoteList(manager.toQuoteDataList(items), QueryType.HISTORY, LineType.k1d, FQType.BFQ);
                                // findQfqBaseQuote searches the cached BFQ and HFQ lists, read
                                // after the two caching calls above, together with
                                // manager.lastQuote. The computed list is then prepared again.
                                items = QuoteDataUtils.calculateQfq(items, items2, QuoteDataUtils.findQfqBaseQuote(manager.getCachedQuotes(LineType.k1d, FQType.BFQ), manager.getCachedQuotes(LineType.k1d, FQType.HFQ), manager.lastQuote));
                                QuoteDataUtils.prepareQuotes(items, null, QueryType.HISTORY);
                                return items;
                            }
                    }
                });
    }

    private Observable<List<QuoteData>> fetchQuotesOnDate(String code, QuoteData firstQuote) {
        // The BFQ-side request is keyed by the anchor's trade date as a string.
        return QuoteHistoryLoader.loadQuotes(code, firstQuote.tradeDate.toString());
    }

    private Observable<List<QuoteData>> fetchQuotesFromDate(String code, QuoteData firstQuote) {
        // The HFQ-side request takes the DateTime itself with the flag false.
        // fetchQuotesToNowReversed passes true instead.
        return QuoteHistoryLoader.loadQuotesForDate(code, firstQuote.tradeDate, false);
    }

    /**
     * For QFQ, the cached k1d lists are reused when both are non-empty and the last BFQ bar is 0
     * to 60 days before getNow(). For example, a gap of 45 days computes QFQ locally, while a gap
     * of 61 days, a negative gap or an empty list yields null.
     */
    private Observable<List<QuoteData>> fetchDailyWithQfq(final String code, final FQType fqType) {
        if (fqType == FQType.QFQ) {
            return Observable.zip(manager.loadCachedList(LineType.k1d, FQType.BFQ), manager.loadCachedList(LineType.k1d, FQType.HFQ),
                            new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                                @Override
                                public List<QuoteData> call(List<QuoteData> bfqQuotes, List<QuoteData> hfqQuotes) {
                                    if (bfqQuotes == null || bfqQuotes.isEmpty() || hfqQuotes == null || hfqQuotes.isEmpty()) {
                                        return null;
                                    }
                                    int lastGap = Days.daysBetween(bfqQuotes.get(bfqQuotes.size() - 1).tradeDate, manager.getNow()).getDays();
                                    if (lastGap >= 0 && lastGap <= 60) {
                                        return QuoteDataUtils.calculateQfq(bfqQuotes, hfqQuotes, manager.lastQuote);
                                    }
                                    return null;
                                }
                            }).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                            // A null from the zip means the cache could not be used, so the
                            // two-request network load runs instead.
                            return quoteDatas == null ? fetchDailyStandard(code, fqType) : Observable.<List<QuoteData>>just(quoteDatas);
                        }
                    });
        }

        return fetchDailyStandard(code, fqType);
    }

    /**
     * Loads both series up to manager.getNow() in parallel and keeps the list for the requested
     * type.
     */
    private Observable<List<QuoteData>> fetchDailyStandard(final String code, final FQType fqType) {
        return Observable.zip(fetchQuotesToNow(code), fetchQuotesToNowReversed(code), new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(List<QuoteData> bfqQuotes, List<QuoteData> hfqQuotes) {
                // For individual stocks, drop the extra trailing bar of the unadjusted list
                if (QuotationTypeResolver.resolve(code) == QuotationType.INDIVIDUAL && bfqQuotes != null && !bfqQuotes.isEmpty()
                        && hfqQuotes != null && bfqQuotes.size() > hfqQuotes.size()) {
                    bfqQuotes.remove(bfqQuotes.remove(bfqQuotes.size() - 1));
                }

                // Both lists are prepared as NORMAL before the branch below caches, computes or
                // returns them.
                QuoteDataUtils.prepareQuotes(bfqQuotes, null, QueryType.NORMAL);
                QuoteDataUtils.prepareQuotes(hfqQuotes, null, QueryType.NORMAL);
                // BFQ caches the HFQ list and returns the BFQ list. QFQ caches both and computes
                // QFQ directly from manager.lastQuote, not from a base searched in the cache, and
                // prepares the result again. Any other type caches the BFQ list and returns the
                // HFQ list.
                if (fqType == FQType.BFQ) {
                    manager.cacheQuoteList(manager.toQuoteDataList(hfqQuotes), QueryType.NORMAL, LineType.k1d, FQType.HFQ);
                    return bfqQuotes;
                } else if (fqType == FQType.QFQ) {
                    manager.cacheQuoteList(manager.toQuoteDataList(hfqQuotes), QueryType.NORMAL, LineType.k1d, FQType.HFQ);
                    manager.cacheQuoteList(manager.toQuoteDataList(bfqQuotes), QueryType.NORMAL, LineType.k1d, FQType.BFQ);
                    bfqQuotes = QuoteDataUtils.calculateQfq(bfqQuotes, hfqQuotes, manager.lastQuote);
                    QuoteDataUtils.prepareQuotes(bfqQuotes, null, QueryType.NORMAL);
                    return bfqQuotes;
                } else {
                    manager.cacheQuoteList(manager.toQuoteDataList(bfqQuotes), QueryType.NORMAL, LineType.k1d, FQType.BFQ);
                    return hfqQuotes;
                }
            }
        });
    }

    private Observable<List<QuoteData>> fetchQuotesToNow(final String code) {
        // The BFQ-side request runs up to the manager's current time, formatted as a string.
        return QuoteHistoryLoader.loadQuotes(code, manager.getNow().toString());
    }

    private Observable<List<QuoteData>> fetchQuotesToNowReversed(final String code) {
        return QuoteHistoryLoader.loadQuotesForDate(code, manager.getNow(), true);
    }

    /**
     * Fetches only the newest bars. The window size is the number of whole days from the latest
     * cached k1d quote to 23:00 today, rounded by roundDayCount and raised to at least 1. For
     * example, 7 days gives 10 bars, 30 days gives 50, and no cached quote gives 0 and so 1 bar.
     */
    private Observable<List<QuoteData>> fetchFutureDaily(final String code, final FQType fqType) {
        final QuoteData firstQuote = manager.peekLatestQuote(LineType.k1d, fqType);
        // Ending the span at 23:00 counts a quote from yesterday afternoon as 1 day even when
        // "now" is early in the morning, when fewer than 24 hours would floor the count to 0.
        final int dayBetween = firstQuote == null ? 0 : Days.daysBetween(firstQuote.tradeDate, manager.getNow().withHourOfDay(23)).getDays();
        final int size = Math.max(1, roundDayCount(dayBetween));
        // Three requests run together: a BFQ-side window of size bars, an HFQ-side window of the
        // same size, and the quote info map.
        return Observable.zip(QuoteHistoryLoader.loadQuotesWithCount(code, size, manager.getNow().toString()),
                        QuoteHistoryLoader.loadIndividualQuotes(code, size, manager.getNow().toString()),
                        QuoteHistoryLoader.loadQuoteInfo(code),
                        new Func3<List<QuoteData>, List<QuoteData>, HashMap, List<QuoteData>>() {
                            @Override
                            public List<QuoteData> call(List<QuoteData> bfqQuote, List<QuoteData> hfqQuote, final HashMap map) {
                                // A non-empty info map replaces extras, which applyBsFlag reads
                                // later.
                                if (map != null && !map.isEmpty()) {
                                    setExtras(map);
                                }

                                // For individual stocks, a BFQ list longer than the HFQ list loses
                                // its last bar.
                                if (QuotationTypeResolver.resolve(code) == QuotationType.INDIVIDUAL && bfqQuote != null && !bfqQuote.isEmpty()
                                        && hfqQuote != null && bfqQuote.size() > hfqQuote.size()) {
                                    bfqQuote.remove(bfqQuote.size() - 1);
                                }

                                // FUTURE preparation receives the matching cached list, while the
                                // NORMAL and HISTORY paths pass null.
                                QuoteDataUtils.prepareQuotes(bfqQuote, manager.getCachedQuotes(LineType.k1d, FQType.BFQ), QueryType.FUTURE);
                                QuoteDataUtils.prepareQuotes(hfqQuote, manager.getCachedQuotes(LineType.k1d, FQType.HFQ), QueryType.FUTURE);
                                if (fqType == FQType.BFQ) {
                                    manager.cacheQuoteList(manager.toQuoteDataList(hfqQuote), QueryType.FUTURE, LineType.k1d, FQType.HFQ);
                                    return bfqQuote;
                                } else if (fqType == FQType.HFQ) {
                                    manager.cacheQuoteList(manager.toQuoteDataList(bfqQuote), QueryType.FUTURE, LineType.k1d, FQType.BFQ);
                                    return hfqQuote;
                                } else {
                                    manager.cacheQuoteList(manager.toQuoteDataList(hfqQuote), QueryType.FUTURE, LineType.k1d, FQType.HFQ);
                                    manager.cacheQuoteList(manager.toQuoteDataList(bfqQuote), QueryType.FUTURE, LineType.k1d, FQType.BFQ);
                                    // After both lists are cached, an empty BFQ window returns
                                    // null and skips the QFQ calculation.
                                    if (bfqQuote.isEmpty()) return null;
                                    // If nothing was cached before, or the window reaches past the
                                    // previous latest quote, QFQ is recomputed over the whole
                                    // cached BFQ and HFQ lists as read after the caching.
                                    // Otherwise only the fetched window is converted. The result
                                    // is then prepared against the cached QFQ list.
                                    if (firstQuote == null || bfqQuote.get(bfqQuote.size() - 1).tradeDate.isAfter(firstQuote.tradeDate)) {
                                        bfqQuote = QuoteDataUtils.calculateQfq(manager.getCachedQuotes(LineType.k1d, FQType.BFQ), manager.getCachedQuotes(LineType.k1d, FQType.HFQ), manager.lastQuote);
                                    } else {
                                        bfqQuote = QuoteDataUtils.calculateQfq(bfqQuote, hfqQuote, manager.lastQuote);
                                    }
                                    QuoteDataUtils.prepareQuotes(bfqQuote, manager.getCachedQuotes(LineType.k1d, FQType.QFQ), QueryType.FUTURE);
                                    return bfqQuote;
                                }
                            }

                        });
    }

    /**
     * Rounds a day count up to a window size: 1 to 10 days gives 10, 11 to 50 gives 50, 51 to 100
     * gives 100, and zero or negative gives 0.
     */
    private int roundDayCount(int dayCount) {
        int result = 0;
        if (dayCount <= 0) {
            result = 0;
        } else if (dayCount <= 10) {
            result = 10;
        } else if (dayCount <= 50) {
            result = 50;
        } else if (dayCount <= 100) {
            result = 100;
        }
        return result;
    }
}
