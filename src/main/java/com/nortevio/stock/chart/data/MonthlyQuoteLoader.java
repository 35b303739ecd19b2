/*
 * Loads monthly (k1M) quote lists for the chart. fetchQuoteDataList routes by QueryType, and each
 * path zips a BFQ-side and an HFQ-side request from QuoteHistoryLoader. Each path prepares both
 * lists, returns the one for the requested FQType and caches the other in the shared
 * ChartDataManager. For QFQ both lists are cached and QuoteDataUtils.calculateQfq derives the QFQ
 * list, based on manager.lastQuote or on a base found in the cache. The NORMAL QFQ path reuses the
 * cached lists when they are recent enough. HISTORY pages back from the cached anchor quote, and
 * every other query fetches a small recent window sized from the age of the latest cached quote.
 */
package com.nortevio.stock.chart.data;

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
import java.util.List;

import org.joda.time.Days;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;

public class MonthlyQuoteLoader {

    /**
     * Shared holder of the cache, the clock and lastQuote. Every path reads and writes its k1M
     * lists through it.
     */
    private ChartDataManager manager;

    public MonthlyQuoteLoader(ChartDataManager manager) {
        this.manager = manager;
    }

    /**
     * NORMAL loads up to now and checks the cache first for QFQ, HISTORY loads the page before the
     * cached anchor quote, and every other QueryType takes the recent-window path. Each emitted
     * list is converted with toQuoteDataList. A null observable would emit the manager's empty
     * list instead.
     */
    public Observable<QuoteDataList> fetchQuoteDataList(CategoryInfo category, LineType type, QueryType queryType, final FQType fqType) {
        Observable<List<QuoteData>> fQuotes;
        if (queryType == QueryType.NORMAL) {
            fQuotes = fetchMonthlyWithQfq(category.id, type, fqType);
        } else if (queryType == QueryType.HISTORY) {
            fQuotes = fetchMonthlyHistory(category.id, type, fqType);
        } else {
            fQuotes = fetchMonthlyRecent(category.id, type, fqType);
        }
        return fQuotes != null ? fQuotes.map(new Func1<List<QuoteData>, QuoteDataList>() {
            @Override
            public QuoteDataList call(List<QuoteData> quoteDatas) {
                return manager.toQuoteDataList(quoteDatas);
            }
        }) : Observable.just(manager.createEmptyList());
    }


    /**
     * For QFQ, the cached k1M lists are reused when both are non-empty and the last BFQ bar is 0
     * to 1800 days (roughly five years) before getNow(). For example, a gap of 400 days reuses
     * them, while a gap of 1801 days, a negative gap or an empty list yields null.
     */
    private Observable<List<QuoteData>> fetchMonthlyWithQfq(final String code, LineType lineType, final FQType fqType) {
        if (fqType == FQType.QFQ) {
            return Observable.zip(manager.loadCachedList(LineType.k1M, FQType.BFQ), manager.loadCachedList(LineType.k1M, FQType.HFQ),
                            new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                                @Override
                                public List<QuoteData> call(List<QuoteData> bfqQuotes, List<QuoteData> hfqQuotes) {
                                    if (bfqQuotes == null || bfqQuotes.isEmpty() || hfqQuotes == null || hfqQuotes.isEmpty()) {
                                        return null;
                                    }
                                    int lastGap = Days.daysBetween(bfqQuotes.get(bfqQuotes.size() - 1).tradeDate, manager.getNow()).getDays();
                                    if (lastGap >= 0 && lastGap <= 1800) {
                                        return QuoteDataUtils.calculateQfq(bfqQuotes, hfqQuotes, manager.lastQuote);
                                    }
                                    return null;
                                }
                            }).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                            // A null from the zip means the cache could not be used, so the full
                            // network load runs.
                            return quoteDatas == null ? fetchMonthlyAdjusted(code, fqType) : Observable.<List<QuoteData>>just(quoteDatas);
                        }
                    });
        }

        return fetchMonthlyAdjusted(code, fqType);
    }

    /**
     * Both typed requests end at manager.getNow(), and zip pairs the BFQ-side and HFQ-side lists.
     */
    private Observable<List<QuoteData>> fetchMonthlyAdjusted(final String code, final FQType fqType) {
        return Observable.zip(QuoteHistoryLoader.loadTypedQuotes(code, manager.getNow().toString()),
                        QuoteHistoryLoader.loadHfqTypedQuotes(code, manager.getNow().toString()),
                        new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                            @Override
                            public List<QuoteData> call(List<QuoteData> bfqQuotes, List<QuoteData> hfqQuotes) {
                                // For individual stocks, drop the extra trailing bar of the unadjusted list
                                if (QuotationTypeResolver.resolve(code) == QuotationType.INDIVIDUAL && bfqQuotes != null && !bfqQuotes.isEmpty()
                                        && hfqQuotes != null && bfqQuotes.size() > hfqQuotes.size()) {
                                    // This removes one bar only, even if the BFQ list is longer by
                                    // more than one.
                                    bfqQuotes.remove(bfqQuotes.size() - 1);
                                }

                                // Both lists are prepared as NORMAL before the branch below caches
                                // or returns them.
                                QuoteDataUtils.prepareQuotes(bfqQuotes, null, QueryType.NORMAL);
                                QuoteDataUtils.prepareQuotes(hfqQuotes, null, QueryType.NORMAL);
                                // BFQ and HFQ each return their own list and cache the other. QFQ
                                // caches both, computes QFQ from manager.lastQuote and prepares
                                // the result again.
                                if (fqType == FQType.BFQ) {
                                    manager.cacheQuoteList(manager.toQuoteDataList(hfqQuotes), QueryType.NORMAL, LineType.k1M, FQType.HFQ);
                                    return bfqQuotes;
                                } else if (fqType == FQType.HFQ) {
                                    manager.cacheQuoteList(manager.toQuoteDataList(bfqQuotes), QueryType.NORMAL, LineType.k1M, FQType.BFQ);
                                    return hfqQuotes;
                                } else {
                                    manager.cacheQuoteList(manager.toQuoteDataList(hfqQuotes), QueryType.NORMAL, LineType.k1M, FQType.HFQ);
                                    manager.cacheQuoteList(manager.toQuoteDataList(bfqQuotes), QueryType.NORMAL, LineType.k1M, FQType.BFQ);
                                    bfqQuotes = QuoteDataUtils.calculateQfq(bfqQuotes, hfqQuotes, manager.lastQuote);
                                    QuoteDataUtils.prepareQuotes(bfqQuotes, null, QueryType.NORMAL);
                                    return bfqQuotes;
                                }
                            }
                        });
    }

    /**
     * Pages back from the quote that manager.peekQuote gives for k1M and this fqType, using its
     * trade date for both typed requests.
     */
    private Observable<List<QuoteData>> fetchMonthlyHistory(final String code, LineType lineType, final FQType fqType) {
        QuoteData firstQuote = manager.peekQuote(LineType.k1M, fqType);
        if (firstQuote != null) {
            return Observable.zip(QuoteHistoryLoader.loadTypedQuotes(code, firstQuote.tradeDate.toString()),
                    QuoteHistoryLoader.loadHfqTypedQuotes(code, firstQuote.tradeDate.toString()),
                    new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(List<QuoteData> items, List<QuoteData> items2) {
                            // items is the BFQ-side list and items2 the HFQ-side list, as the
                            // caching in each branch shows. Both are prepared as HISTORY.
                            QuoteDataUtils.prepareQuotes(items, null, QueryType.HISTORY);
                            QuoteDataUtils.prepareQuotes(items2, null, QueryType.HISTORY);
                            if (fqType == FQType.BFQ) {
                                manager.cacheQuoteList(manager.toQuoteDataList(items2), QueryType.HISTORY, LineType.k1M, FQType.HFQ);
                                return items;
                            } else if (fqType == FQType.HFQ) {
                                manager.cacheQuoteList(manager.toQuoteDataList(items), QueryType.HISTORY, LineType.k1M, FQType.BFQ);
                                return items2;
                            } else {
                                manager.cacheQuoteList(manager.toQuoteDataList(items), QueryType.HISTORY, LineType.k1M, FQType.BFQ);
                                manager.cacheQuoteList(manager.toQuoteDataList(items2), QueryType.HISTORY, LineType.k1M, FQType.HFQ);
                                // findQfqBaseQuote searches the cached k1M BFQ and HFQ lists, read
                                // after the two caching calls above, together with
                                // manager.lastQuote. The computed page is then prepared again.
                                items = QuoteDataUtils.calculateQfq(items, items2, QuoteDataUtils.findQfqBaseQuote(manager.getCachedQuotes(LineType.k1M, FQType.BFQ), manager.getCachedQuotes(LineType.k1M, FQType.HFQ), manager.lastQuote));
                                QuoteDataUtils.prepareQuotes(items, null, QueryType.HISTORY);
                                return items;
                            }
                        }
                    });
        }
        // Without an anchor quote, an empty list is emitted and no request is made.
        return Observable.<List<QuoteData>>just(new ArrayList<QuoteData>());
    }

    /**
     * Sizes the recent window in months from the whole days between the latest cached k1M quote
     * and 23:00 today. For example, 45 days gives 45/30 + 3 = 4 bars. Zero days, or no cached
     * quote, gives 0, and Math.max raises that to 1.
     */
    private Observable<List<QuoteData>> fetchMonthlyRecent(final String code, LineType lineType, final FQType fqType) {
        QuoteData firstQuote = manager.peekLatestQuote(LineType.k1M, fqType);
        int daysBetween = firstQuote == null ? 0 : Days.daysBetween(firstQuote.tradeDate, manager.getNow().withHourOfDay(23)).getDays();
        int futurePeriod = daysToBufferMonths(daysBetween);
        final int size = Math.max(1, futurePeriod);
        return Observable.zip(QuoteHistoryLoader.loadTypedQuotesWithCount(code, manager.getNow().toString(), size),
                        QuoteHistoryLoader.loadHfqTypedQuotesWithCount(code, manager.getNow().toString(), size),
                        new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                            @Override
                            public List<QuoteData> call(List<QuoteData> bfqQuote, List<QuoteData> hfqQuote) {

                                // For individual stocks, a BFQ list longer than the HFQ list loses
                                // its last bar.
                                if (QuotationTypeResolver.resolve(code) == QuotationType.INDIVIDUAL && bfqQuote != null && !bfqQuote.isEmpty()
                                        && hfqQuote != null && bfqQuote.size() > hfqQuote.size()) {
                                    bfqQuote.remove(bfqQuote.size() - 1);
                                }

                                // FUTURE preparation receives the matching cached k1M list for
                                // each series.
                                QuoteDataUtils.prepareQuotes(bfqQuote, manager.getCachedQuotes(LineType.k1M, FQType.BFQ), QueryType.FUTURE);
                                QuoteDataUtils.prepareQuotes(hfqQuote, manager.getCachedQuotes(LineType.k1M, FQType.HFQ), QueryType.FUTURE);
                                if (fqType == FQType.BFQ) {
                                    manager.cacheQuoteList(manager.toQuoteDataList(hfqQuote), QueryType.FUTURE, LineType.k1M, FQType.HFQ);
                                    return bfqQuote;
                                } else if (fqType == FQType.HFQ) {
                                    manager.cacheQuoteList(manager.toQuoteDataList(bfqQuote), QueryType.FUTURE, LineType.k1M, FQType.BFQ);
                                    return hfqQuote;
                                } else {
                                    manager.cacheQuoteList(manager.toQuoteDataList(hfqQuote), QueryType.FUTURE, LineType.k1M, FQType.HFQ);
                                    manager.cacheQuoteList(manager.toQuoteDataList(bfqQuote), QueryType.FUTURE, LineType.k1M, FQType.BFQ);
                                    // After both lists are cached, an empty BFQ window returns
                                    // null and skips the QFQ calculation.
                                    if (bfqQuote.isEmpty()) return null;
                                    // If nothing was cached before, or the window reaches past the
                                    // previous latest quote, QFQ is recomputed over the whole
                                    // cached k1M lists as read after the caching. Otherwise only
                                    // the fetched window is converted. The result is then prepared
                                    // against the cached QFQ list.
                                    if (firstQuote == null || bfqQuote.get(bfqQuote.size() - 1).tradeDate.isAfter(firstQuote.tradeDate)) {
                                        bfqQuote = QuoteDataUtils.calculateQfq(manager.getCachedQuotes(LineType.k1M, FQType.BFQ), manager.getCachedQuotes(LineType.k1M, FQType.HFQ), manager.lastQuote);
                                    } else {
                                        bfqQuote = QuoteDataUtils.calculateQfq(bfqQuote, hfqQuote, manager.lastQuote);
                                    }
                                    QuoteDataUtils.prepareQuotes(bfqQuote, manager.getCachedQuotes(LineType.k1M, FQType.QFQ), QueryType.FUTURE);
                                    return bfqQuote;
                                }
                            }
                        });
    }

    /**
     * Converts days to months by integer division and adds 3. For example, 29 days gives 0 + 3 = 3
     * and 95 days gives 3 + 3 = 6, while zero or negative days give 0.
     */
    private int daysToBufferMonths(int days) {
        return days <= 0 ? 0 : days / 30 + 3;
    }
}
