/*
 * Loads intraday and daily, weekly and monthly K-lines for an index and merges the latest index
 * quote from the WebSocket into them. query() sends each line type to its loader. Weekly and
 * monthly bars are built from daily bars, which come from the cache while it is recent enough and
 * are otherwise reloaded and written back to the cache. FUTURE queries fetch only a bucket of
 * recent days. start() subscribes, and the listener turns each matching US or HK index message
 * into lastQuote, updates preClose, notifies the manager and triggers an incremental intraday
 * reload. getQuotes() merges lastQuote into the cached lines.
 */
package com.nortevio.stock.chart.data;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.socket.MessageListener2;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import com.nortevio.ngt.quotation.socket.QuotationWebSocket;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.stock.chart.api.QuoteDataApi;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.FiveOrderUtils;
import com.nortevio.stock.chart.util.QuoteDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

import rx.Observable;
import rx.functions.Func1;

public class ChartDataLoader {

    private ChartDataManager chartModel;
    /**
     * Holds the filtered intraday list from the last loadAvg; getQuotes reads the manager's cache
     * instead.
     */
    private List<QuoteData> quotes = new ArrayList<>();
    private Subscription subscription;
    /**
     * Latest index quote from the socket; null until the first matching message, and merged into
     * lines by getQuotes.
     */
    private QuoteData lastQuote;

    public ChartDataLoader(ChartDataManager model) {
        this.chartModel = model;
    }

    /**
     * Run after every matching quote, this asks the manager for a FUTURE reload of the BFQ
     * intraday line.
     */
    private void refreshAvg() {
        this.chartModel.reloadLine(LineType.avg, QueryType.FUTURE, FQType.BFQ);
    }

    /**
     * preClose and lastQuote are set before the manager is told, so the notification sees both
     * updated.
     */
    private void updateLastQuote(QuoteData quoteData) {
        this.chartModel.categoryInfo.preClose = quoteData.preClose;
        lastQuote = quoteData;
        this.chartModel.onQuoteData(lastQuote);
    }

    /**
     * Sends avg, k1d, k1w and k1M to their loaders, then wraps the resulting list; a null list
     * becomes the manager's empty list.
     */
    public Observable<QuoteDataList> query(final QueryType type, final LineType lineType, final FQType fqType) {
        Observable<List<QuoteData>> job = null;
        if (lineType == LineType.avg) {
            job = loadAvg(type);
        } else if (lineType == LineType.k1d) {
            job = loadDaily(type, fqType);
        } else if (lineType == LineType.k1w) {
            job = loadWeekly(type, fqType);
        } else if (lineType == LineType.k1M) {
            job = loadMonthly(type, fqType);
        }

        return job.map(new Func1<List<QuoteData>, QuoteDataList>() {
            @Override
            public QuoteDataList call(List<QuoteData> quoteDatas) {
                return handleResult(quoteDatas);
            }

            public QuoteDataList handleResult(List<QuoteData> quoteDataList) {
                QuoteDataList dataList = null;
                if (quoteDataList != null) {
                    dataList = chartModel.toQuoteDataList(quoteDataList);
                } else {
                    dataList = chartModel.createEmptyList();
                }

                return dataList;
            }
        });
    }

    /**
     * Monthly bars are aggregated from daily bars with monthlyList rather than fetched on their
     * own.
     */
    private Observable<List<QuoteData>> loadMonthly(final QueryType type, final FQType fqType) {
        Observable<List<QuoteData>> job = null;
        if (type == QueryType.NORMAL) {
            job = chartModel.getKLines(LineType.k1d, fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                    return handleResult(quoteDatas);
                }

                public Observable<List<QuoteData>> handleResult(List<QuoteData> quoteDatas) {
                    boolean shouldLoadMore = true;
                    if (quoteDatas != null && !quoteDatas.isEmpty()) {
                        int betweenDays = Days.daysBetween(quoteDatas.get(quoteDatas.size() - 1).tradeDate, chartModel.currentTime()).getDays();
                        // Cached daily bars are reused when the last one is 0 to 1800 (30*60) days
                        // old. Example: 100 days old means reuse; an empty cache, a last bar in
                        // the future, or one older than 1800 days triggers a full daily reload.
                        shouldLoadMore = betweenDays < 0 || betweenDays > 30 * 60;
                    }

                    if (!shouldLoadMore) {
                        return Observable.<List<QuoteData>>just(QuoteDataUtils.monthlyList(quoteDatas));
                    }

                    return loadDaily(QueryType.NORMAL, fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                            return handleResult(quoteDatas);
                        }

                        public Observable<List<QuoteData>> handleResult(List<QuoteData> quoteDatas) {
                            if (quoteDatas != null && !quoteDatas.isEmpty()) {
                                // The reloaded daily bars are cached as k1d NORMAL, so later
                                // daily, weekly and monthly requests can reuse them.
                                chartModel.cacheQuoteList(chartModel.toQuoteDataList(quoteDatas), QueryType.NORMAL, LineType.k1d, fqType);
                                return Observable.<List<QuoteData>>just(QuoteDataUtils.monthlyList(quoteDatas));
                            }

                            return Observable.<List<QuoteData>>just(new ArrayList<QuoteData>());
                        }
                    });
                }
            });
        } else if (type == QueryType.FUTURE) {
            job = loadDaily(QueryType.FUTURE, fqType).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                @Override
                public List<QuoteData> call(List<QuoteData> quoteDatas) {
                    return handleResult(quoteDatas);
                }

                public List<QuoteData> handleResult(List<QuoteData> quoteDatas) {
                    if (quoteDatas != null && !quoteDatas.isEmpty()) {
                        // New days are cached first so that the monthly aggregation below, which
                        // reads the whole cached daily list, includes them; it reads the cache
                        // even when the fetch returned nothing.
                        chartModel.cacheQuoteList(chartModel.toQuoteDataList(quoteDatas), type, LineType.k1d, fqType);
                    }

                    return QuoteDataUtils.monthlyList(chartModel.getCachedQuotes(LineType.k1d, fqType));
                }
            });
        }

        return job;
    }

    /**
     * Built the same way as monthly, using weeklyList and a freshness limit of 12*35 = 420 days on
     * the last cached daily bar.
     */
    private Observable<List<QuoteData>> loadWeekly(final QueryType type, final FQType fqType) {
        Observable<List<QuoteData>> job = null;
        if (type == QueryType.NORMAL) {
            job = chartModel.getKLines(LineType.k1d, fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                    return handleResult(quoteDatas);
                }

                public Observable<List<QuoteData>> handleResult(List<QuoteData> quoteDatas) {
                    boolean shouldLoadMore = true;
                    if (quoteDatas != null && !quoteDatas.isEmpty()) {
                        QuoteData quoteData = quoteDatas.get(quoteDatas.size() - 1);
                        int betweenTime = Days.daysBetween(quoteData.tradeDate, chartModel.currentTime()).getDays();
                        // Example: a last daily bar 30 days old reuses the cache; 421 days old
                        // reloads.
                        shouldLoadMore = betweenTime < 0 || betweenTime > 12 * 35;
                    }

                    if (!shouldLoadMore) {
                        return Observable.<List<QuoteData>>just(QuoteDataUtils.weeklyList(quoteDatas));
                    }

                    return loadDaily(QueryType.NORMAL, fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                            return handleResult(quoteDatas);
                        }

                        public Observable<List<QuoteData>> handleResult(List<QuoteData> quoteDatas) {
                            if (quoteDatas != null && !quoteDatas.isEmpty()) {
                                chartModel.cacheQuoteList(chartModel.toQuoteDataList(quoteDatas), QueryType.NORMAL, LineType.k1d, fqType);
                                return Observable.<List<QuoteData>>just(QuoteDataUtils.weeklyList(quoteDatas));
                            }

                            return Observable.<List<QuoteData>>just(new ArrayList<QuoteData>());
                        }
                    });
                }
            });
        } else if (type == QueryType.FUTURE) {
            job = loadDaily(QueryType.FUTURE, fqType).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                @Override
                public List<QuoteData> call(List<QuoteData> quoteDatas) {
                    return handleResult(quoteDatas);
                }

                public List<QuoteData> handleResult(List<QuoteData> quoteDatas) {
                    if (quoteDatas != null && !quoteDatas.isEmpty()) {
                        // The cache is updated before weeklyList reads the full cached daily list,
                        // as in loadMonthly.
                        chartModel.cacheQuoteList(chartModel.toQuoteDataList(quoteDatas), type, LineType.k1d, fqType);
                    }

                    return QuoteDataUtils.weeklyList(chartModel.getCachedQuotes(LineType.k1d, fqType));
                }
            });
        }

        return job;
    }

    /**
     * NORMAL fetches quotes for the current date and fills them in place, monthly when
     * categoryInfo.type is 1 and weekly otherwise. FUTURE fetches only a bucket sized from the gap
     * since the last cached daily bar.
     */
    private Observable<List<QuoteData>> loadDaily(QueryType type, final FQType fqType) {
        Observable<List<QuoteData>> job = null;
        if (type == QueryType.NORMAL) {
            job = QuoteDataApi.quotesOnDate(chartModel.currentTime().toString(), chartModel.categoryInfo).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                @Override
                public List<QuoteData> call(List<QuoteData> quoteDatas) {
                    return handleResult(quoteDatas);
                }

                public List<QuoteData> handleResult(List<QuoteData> quoteDatas) {
                    if (quoteDatas != null && !quoteDatas.isEmpty()) {
                        if (chartModel.categoryInfo.type == 1) {
                            QuoteDataUtils.fillMonthly(quoteDatas, null, QueryType.NORMAL);
                        } else {
                            QuoteDataUtils.fillWeekly(quoteDatas, null, QueryType.NORMAL);
                        }
                    }

                    return quoteDatas;
                }
            });
        } else if (type == QueryType.FUTURE) {
            QuoteData lastQuote = chartModel.getLastQuote(LineType.k1d, fqType);
            // Counting to 23:00 today lets a bar from yesterday count as a day: last bar yesterday
            // 16:00, now 09:00 gives 31 hours, so 1 day and bucket 10; counting to 09:00 would
            // give 17 hours, so 0 days and no fetch. With no cached bar, days is 0.
            int days = lastQuote == null ? 0 : Days.daysBetween(lastQuote.tradeDate, chartModel.currentTime().withHourOfDay(23)).getDays();
            int bucketSize = Math.max(0, bucketSize(days));
            if (bucketSize > 0) {
                job = QuoteDataApi.quotesOnDate(chartModel.currentTime().toString(), chartModel.categoryInfo, bucketSize).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<QuoteData> quoteDatas) {
                        return handleResult(quoteDatas);
                    }

                    public List<QuoteData> handleResult(List<QuoteData> quoteDatas) {
                        if (quoteDatas != null && !quoteDatas.isEmpty()) {
                            if (chartModel.categoryInfo.type == 1) {
                                // Here the new quotes are filled against the cached daily list
                                // instead of on their own.
                                QuoteDataUtils.fillMonthly(quoteDatas, chartModel.getCachedQuotes(LineType.k1d, fqType), QueryType.NORMAL);
                            } else {
                                QuoteDataUtils.fillWeekly(quoteDatas, chartModel.getCachedQuotes(LineType.k1d, fqType), QueryType.NORMAL);
                            }
                        }

                        return quoteDatas;
                    }
                });
            } else {
                // A bucket of 0 skips the request and emits an empty list, which the weekly and
                // monthly FUTURE paths still aggregate from cache.
                job = Observable.<List<QuoteData>>just(new ArrayList<QuoteData>());
            }
        }

        return job;

    }

    /*
        1 ~ 10天 => 10
        11 ~ 50天 => 50
        51 ~ 100天 => 100
        其余 => 0
     */
    private int bucketSize(int days) {
        // The boundaries are inclusive: 10 gives 10, 11 gives 50, 100 gives 100, and 101 or
        // anything 0 or below gives 0.
        int bucketSize = 0;
        if (days > 0) {
            if (days <= 10) {
                bucketSize = 10;
            } else if (days <= 50) {
                bucketSize = 50;
            } else if (days <= 100) {
                bucketSize = 100;
            }
        }

        return bucketSize;
    }


    /**
     * The query type is ignored, so the full intraday list is fetched every time.
     */
    private Observable<List<QuoteData>> loadAvg(QueryType type) {
        return QuoteDataApi.fetchQuotes(chartModel.categoryInfo).map(new Func1<List<QuoteData>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(List<QuoteData> quoteDatas) {
                return handleResult(quoteDatas);
            }

            public List<QuoteData> handleResult(List<QuoteData> quoteDatas) {
                // remove invalid quotes (close <= 0)
                ListIterator<QuoteData> iterator = quoteDatas.listIterator();
                while (iterator.hasNext()) {
                    QuoteData quoteData = iterator.next();
                    if (quoteData.close <= 0) {
                        iterator.remove();
                    }
                }

                quotes = quoteDatas;
                return quoteDatas;
            }
        });
    }

    /**
     * Reads the manager's cached bars and merges lastQuote in; a line type other than these four
     * returns null.
     */
    public List<QuoteData> getQuotes(LineType type, FQType fqType) {
        List<QuoteData> quotes = chartModel.getCachedQuotes(type, fqType);
        List<QuoteData> quoteDatas = null;
        if (type == LineType.avg) {
            quoteDatas = appendLastQuote(quotes);
        } else if (type == LineType.k1d) {
            quoteDatas = QuoteDataUtils.mergeDailyLines(quotes, lastQuote);
        } else if (type == LineType.k1w) {
            quoteDatas = QuoteDataUtils.mergeWeeklyLines(quotes, lastQuote);
        } else if (type == LineType.k1M) {
            quoteDatas = QuoteDataUtils.mergeMonthlyLines(quotes, lastQuote);
        }

        return quoteDatas;
    }

    // 将最新行情并入K线：同一天且16点之前时，晚于最后一根K线则追加，否则用它更新最后一根的收盘价
    private List<QuoteData> appendLastQuote(List<QuoteData> quotes) {
        // 没有最新行情
        if (lastQuote == null) {
            return quotes;
        }

        // 还没有K线数据，则直接使用最新行情
        if (quotes == null || quotes.isEmpty()) {
            // A null cache produces a new list holding only lastQuote, but an empty cached list
            // gets lastQuote added to it in place.
            if (quotes == null) {
                quotes = new ArrayList<>();
            }

            quotes.add(lastQuote);
            return quotes;
        }

        QuoteData lastBar = quotes.get(quotes.size() - 1);
        // The last bar's time is moved to the EST zone and shifted back 11 hours before its day is
        // taken. Example: 15:00 UTC becomes 10:00 EST, then 23:00 of the previous day.
        DateTime lastBarDate = lastBar.tradeDate.withZone(DateTimeZone.forID("EST")).minusHours(11);
        boolean sameDay = lastQuote.tradeDate.withTimeAtStartOfDay().equals(lastBarDate.withTimeAtStartOfDay());

        // 跨天
        if (!sameDay) {
            return quotes;
        }

        // Quotes at 16:00 or later leave the list unchanged.
        if (lastQuote.tradeDate.getHourOfDay() < 16) {
            // The date and time are both compared; at second 59, a quote inside the last bar's
            // minute updates that bar's close, and a later quote is appended to the cached list
            // itself.
            if (DateTimeComparator.getInstance().compare(lastQuote.tradeDate, lastBarDate.withSecondOfMinute(59)) > 0) {
                quotes.add(lastQuote);
            } else {
                copyClose(lastBar, lastQuote);
            }
        }

        return quotes;
    }

    /**
     * Only close is copied; the bar's other fields keep their values.
     */
    private void copyClose(QuoteData lastBar, QuoteData lastQuote) {
        lastBar.close = lastQuote.close;
    }

    public void start() {
        // Unsubscribing first keeps repeated start() calls from registering the listener twice or
        // leaving an old subscription open.
        unsubscribe();
        subscribe();
    }

    public void stop() {
        unsubscribe();
    }

    private void subscribe() {
        QuotationWebSocket.getInstance().addListener(socketListener);
        // The subscription kind depends on categoryInfo.type: HK indexes (rt_hk), else US indexes
        // (usr_, the code lower-cased), as the listener below reads them.
        if (chartModel.categoryInfo.type == 1) {
            this.subscription = QuotationSubscriptions.hkSubscription(this.chartModel.categoryInfo.getCode());
        } else {
            this.subscription = QuotationSubscriptions.userSubscription(new String[]{chartModel.categoryInfo.getCode().toLowerCase()});
        }
    }

    /**
     * Nulling the field after cancel means a second stop() or start() does not cancel the same
     * subscription again.
     */
    private void unsubscribe() {
        QuotationWebSocket.getInstance().removeListener(socketListener);
        if (this.subscription != null) {
            this.subscription.cancel();
            this.subscription = null;
        }
    }

    private MessageListener2 socketListener = new MessageListener2() {

        @Override
        protected void onUSIndex(USIndex usIndex) {
            super.onUSIndex(usIndex);
            // Codes are compared case-insensitively. Each match replaces lastQuote and then starts
            // an intraday reload, so every index tick costs one FUTURE request.
            if (usIndex.code.equalsIgnoreCase(chartModel.categoryInfo.getCode())) {
                QuoteData quoteData = FiveOrderUtils.toQuoteData(usIndex);
                updateLastQuote(quoteData);
                refreshAvg();
            }
        }

        @Override
        protected void onHKIndex(HKIndex hkIndex) {
            super.onHKIndex(hkIndex);
            // Handled the same way as US index messages.
            if (hkIndex.code.equalsIgnoreCase(chartModel.categoryInfo.getCode())) {
                QuoteData quoteData = FiveOrderUtils.toQuoteData(hkIndex);
                updateLastQuote(quoteData);
                refreshAvg();
            }
        }

    };
}
