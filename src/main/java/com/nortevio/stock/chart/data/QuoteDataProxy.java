/*
 * Supplies a stock chart host with quote series from an HTTP quote API and a socket push channel.
 * It keeps the latest dynamic quote, the latest statistics and a per-line-type series built from
 * socket pushes; getQuotes merges these with the host's cached data for display. query chooses a
 * fetch path by line type and query type, and some of those paths also open socket subscriptions.
 * The listener is registered by subscribe and removed by unsubscribe; while registered it filters
 * pushes for the host's stock, updates the shared state and calls back into the host. Open request
 * handles are held here, and a handle is disposed before a new one replaces it.
 */
package com.nortevio.stock.chart.data;

import android.util.Log;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.AvgLineUtils;
import com.nortevio.stock.chart.util.QuoteDataUtils;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Stock;
import com.lorneza.httpprovider.ServiceFactory;
import com.lorneza.socketprovider.MessageFactory;
import com.lorneza.socketprovider.QuoteObservables;
import com.lorneza.socketprovider.QuoteRequests;
import com.lorneza.socketprovider.RequestHandle;
import com.lorneza.socketprovider.ResponseConverter;
import com.lorneza.socketprovider.SocketManager;
import com.lorneza.socketprovider.handler.BaseQuoteHandler;
import com.lorneza.socketprovider.handler.MessageListener2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observer;

public class QuoteDataProxy {
    /**
     * Shared owner of chart state; its categoryInfo supplies the stock, market, code, previous
     * close and day size used throughout.
     */
    private ChartDataManager host;

    /**
     * Set by onDyna and null until the first dyna push; read by getQuotes and clearStaleAvg.
     */
    private DynaQuotation dynaQuotation;
    /**
     * Set by onStatistics; combined with dynaQuotation to build the live quote.
     */
    private Stock.Statistics statistics;

    /**
     * Series assembled from socket pushes, keyed by line type; the avg entry is replaced with an
     * empty list when its trade date goes stale.
     */
    private HashMap<LineType, List<QuoteData>> lineDataMap = new HashMap<>();

    /**
     * Handle for the minute-data request opened by queryFutureMin; a previous handle is disposed
     * before it is replaced.
     */
    private RequestHandle minSubscription;
    /**
     * Handle for the K-line push request opened by subscribeKline; disposed before each new
     * request.
     */
    private RequestHandle klineSubscription;

    /**
     * True between subscribe and unsubscribe; onKlineDatas notifies the host only while it is set.
     */
    private boolean subscribed;

    public QuoteDataProxy(ChartDataManager host) {
        this.host = host;
    }

    /**
     * Builds the series to draw by combining the host cache, the pushed series in lineDataMap and
     * a live quote made from the latest dyna and statistics.
     */
    public List<QuoteData> getQuotes(LineType lineType, FQType fqType) {
        QuoteData lastQuote = AvgLineUtils.buildLastQuote(dynaQuotation, statistics);
        if (lastQuote != null) {
            // The live quote takes the previous close held on categoryInfo, which onStatistics
            // keeps current.
            lastQuote.preClose = host.categoryInfo.preClose;
        }
        List<QuoteData> data;
        // The intraday line uses only the cached minutes with the live quote appended; lineDataMap
        // is not consulted here.
        if (lineType == LineType.avg) {
            data = host.getCachedQuotes(lineType, fqType);
            data = AvgLineUtils.appendQuote(data, lastQuote);
        } else if (lineType == LineType.avg5d) {
            List<QuoteData> cache =  host.getCachedQuotes(LineType.avg5d, fqType);
            List<QuoteData> dayLineData = host.getCachedQuotes(LineType.avg, fqType);//抓到avg line的数据
            dayLineData = AvgLineUtils.appendQuote(dayLineData, lastQuote);//把quote当做当前数据
            data = AvgLineUtils.mergeAvgLine(LineType.avg5d, cache, dayLineData);//缓存与avg和quote合并

            //如果avg5d合并后首尾日期不同（或为期货），并且缓存的数据超过4天时，只保留最近几天的缓存再合并
            if (cache != null && !cache.isEmpty()){
                QuoteData resultData = data.get(data.size() - 1);
                QuoteData compareData = data.get(0);
                // A null last entry, a last entry on a different day from the first, or a futures
                // stock triggers a re-merge from the cache.
                if (resultData == null || DateTimeComparator.getDateOnlyInstance().compare(resultData.tradeDate, compareData.tradeDate) != 0 || host.categoryInfo.getStock().isFuExchange()){
                    int size = cache.size();
                    // Example with a day size of 240: a cache of 1500 is over 960, so dayCount is
                    // 1500 / 240 - 4 = 2 and the cache is cut to entries 480 through 1499 before
                    // merging.
                    if (size > host.categoryInfo.getDaySize() * 4){
                        int dayCount = size / host.categoryInfo.getDaySize() - 4;
                        cache = cache.subList(dayCount * host.categoryInfo.getDaySize(), size);
                        data = AvgLineUtils.mergeAvgLine(LineType.avg5d, cache, dayLineData);
                    } else {
                        data = AvgLineUtils.mergeAvgLine(LineType.avg5d, cache, dayLineData);
                    }
                }
            }

        } else {
            // K-line and minute-bar periods first merge the host cache with bars pushed for the
            // same period.
            List<QuoteData> list = host.getCachedQuotes(lineType, fqType);
            list = AvgLineUtils.mergeAvgLine(lineType, list, lineDataMap.get(lineType));
            // The live quote is then folded in according to the period: day, week and month each
            // use their own merge, and the remaining periods build minute bars.
            if (lineType == LineType.k1d) {
                data = QuoteDataUtils.mergeDailyLines(list, lastQuote);
            } else if (lineType == LineType.k1w) {
                data = QuoteDataUtils.mergeWeeklyLines(list, lastQuote);
            } else if (lineType == LineType.k1M) {
                data = QuoteDataUtils.mergeMonthlyLines(list, lastQuote);
            } else {
                data = QuoteDataUtils.buildMinuteLines(list, lastQuote, lineType);
            }
        }

        return data;
    }

    public void onInit() {

    }

    /**
     * Only registers the listener; the requests that produce pushes are opened by the query paths.
     */
    public void subscribe() {
        subscribed = true;
        SocketManager.getInstance().addMessageListener(quotationListener);
    }

    /**
     * Disposes both request handles if present and detaches the listener. The handle fields keep
     * their disposed objects.
     */
    public void unsubscribe() {
        subscribed = false;
        if (klineSubscription != null) {
            klineSubscription.dispose();
        }
        if (minSubscription != null) {
            minSubscription.dispose();
        }
        SocketManager.getInstance().removeMessageListener(quotationListener);
    }

    public void onDestroy() {

    }

    /**
     * Receives socket pushes and routes each kind to the handler below; every handler updates this
     * proxy's state before notifying the host.
     */
    private MessageListener2 quotationListener = new BaseQuoteHandler() {
        @Override
        public boolean isShouldProcess(MessageFactory factory, BaseProto.BaseMsg msg) {
            // Accepts a message only when the pushed stock's market code matches the host's stock
            // ignoring case and the message id is one of the four handled responses.
            return factory != null && factory.getStock() != null && factory.getStock().getMarketCode().toLowerCase().equals(host.categoryInfo.getStock().getMarketCode().toLowerCase())
                    && (msg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspKline
                    || msg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspMin
                    || msg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspStatistics
                    || msg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna);
        }

        @Override
        protected void onStatistics(Stock stock, Stock.Statistics statistics) {
            super.onStatistics(stock, statistics);
            QuoteDataProxy.this.statistics = statistics;
            host.onStatistics(statistics);
            // getQuotes copies this value onto the live quote, so statistics must arrive before
            // that price has a previous close.
            host.categoryInfo.preClose = (float) statistics.preClosePrice;
        }

        @Override
        protected void onKlineDatas(Stock stock, Service.PeriodType periodType, List<FdzqQuotation> klines) {
            super.onKlineDatas(stock, periodType, klines);
            // Empty pushes leave the stored series and the host untouched.
            if (klines == null || klines.isEmpty()){
                return;
            }
            LineType lineType = toLineType(periodType);
            List<QuoteData> quoteDatas = QuoteDataUtils.convertToQuoteData(klines);
            // The newest pushed bar is flagged as carrying the live price, and the tail of the
            // stored series loses its flag.
            quoteDatas.get(quoteDatas.size() - 1).quotePrice = true;
            List<QuoteData> oldDatas = lineDataMap.get(lineType);
            if (oldDatas != null && !oldDatas.isEmpty()){
                QuoteData last = oldDatas.get(oldDatas.size() - 1);
                last.quotePrice = false;
            }
            QuoteDataUtils.mergeQuoteData(quoteDatas, oldDatas, QueryType.FUTURE);

            // The stored series is always rebuilt from the old and new bars, even when no view is
            // showing this period, so getQuotes can merge it in later.
            lineDataMap.put(lineType, AvgLineUtils.mergeAvgLine(lineType, oldDatas, quoteDatas));
            // The host receives only the new bars as a FUTURE result, and only when the pushed
            // period is the one it is showing.
            if (subscribed && !quoteDatas.isEmpty()) {
                Log.i("onKlineDatas", "notify " + host.lineType);
                if (lineType == host.lineType) {
                    host.onQueryResult(quoteDatas, lineType, QueryType.FUTURE, FQType.BFQ);
                }
            }
        }

        @Override
        protected void onMinDatas(Stock stock, List<FdzqQuotation> minData) {
            super.onMinDatas(stock, minData);

            // When the host's trend loader holds its own subscription, this proxy's minute request
            // is disposed on the first push.
            if (host.getTrendLoader() != null && host.getTrendLoader().isSubscribed() && minSubscription != null && minSubscription.isDisposed() == false){
                minSubscription.dispose();
            }
            Log.i("onMinDatas", new Gson().toJson(minData));

            // Runs before merging so that minutes from a previous trading day are dropped instead
            // of joined to the new day.
            clearStaleAvg();

            List<QuoteData> quoteDatas = QuoteDataUtils.convertToQuoteData(minData);
            if (quoteDatas != null && !quoteDatas.isEmpty()){
                QuoteData last = quoteDatas.get(quoteDatas.size() - 1);
                last.quotePrice = true;
                // For futures stocks the date check uses the pushed minutes, because clearStaleAvg
                // skips futures stocks.
                if (host.categoryInfo.getStock().isFuExchange()){
                    clearAvgIfDateChanged(quoteDatas);
                }
            }
            List<QuoteData> avg = lineDataMap.get(LineType.avg);
            List<QuoteData> newAvg = AvgLineUtils.mergeAvgLine(LineType.avg, avg, quoteDatas);
            lineDataMap.put(LineType.avg, newAvg);

            // The host first receives the whole stored intraday series as a NORMAL result; if an
            // intraday view is active it then also receives the new minutes as a FUTURE result.
            host.onQueryData(host.toQuoteDataList(lineDataMap.get(LineType.avg)), QueryType.NORMAL, LineType.avg, FQType.BFQ);


            if (host.lineType == LineType.avg || host.lineType == LineType.avg5d) {
                host.onQueryResult(quoteDatas, host.lineType, QueryType.FUTURE, FQType.BFQ);
            }
        }

        @Override
        protected void onDyna(Stock stock, DynaQuotation dyna) {
            super.onDyna(stock, dyna);
            // Stored for getQuotes; the host gets a live quote on every dyna push, after any stale
            // intraday data is cleared.
            dynaQuotation = dyna;
            Log.i("HKUSDataProxy" , new Gson().toJson(dyna));
            clearStaleAvg();
            host.onQuoteData(AvgLineUtils.buildLastQuote(dyna, statistics));
        }

        // For non-futures stocks, compares the date of the first stored minute with the dyna time,
        // which is in seconds and is scaled to milliseconds. Example: first cached minute dated
        // yesterday and dyna dated today, so the dates differ and the data is cleared.
        private void clearStaleAvg(){
            if (!host.categoryInfo.getStock().isFuExchange()){
                List<QuoteData> staleDatas = host.getCachedQuotes(LineType.avg, FQType.BFQ);
                if (dynaQuotation != null && staleDatas != null && !staleDatas.isEmpty() && DateTimeComparator.getDateOnlyInstance().compare(staleDatas.get(0).tradeDate, new DateTime(dynaQuotation.time * 1000L)) != 0){
                    // The host cache is cleared; if the five-day view is showing it is queried
                    // again, because that view merges the intraday cache.
                    host.clearLineCache(LineType.avg, FQType.BFQ);
                    Log.i("HKUSDataProxy", " not same trade date, clear ggtQuoteDataProvider avg datas");
                    if (host.lineType == LineType.avg5d) {
                        host.refreshQuery(LineType.avg5d, QueryType.NORMAL, FQType.BFQ);
                    }
                }
                List<QuoteData> staleAvgDatas = lineDataMap.get(LineType.avg);
                if (dynaQuotation != null && staleAvgDatas != null && !staleAvgDatas.isEmpty() && DateTimeComparator.getDateOnlyInstance().compare(staleAvgDatas.get(0).tradeDate, new DateTime(dynaQuotation.time * 1000L)) != 0) {
                    Log.i("HKUSDataProxy", " not same trade date, clear cache map avg datas");
                    // The pushed series is checked on its own and emptied rather than removed, so
                    // later merges start from an empty list.
                    lineDataMap.put(LineType.avg, new ArrayList<QuoteData>());
                }
            }
        }
    };

    /**
     * Clears the intraday host cache and pushed series when their first minute falls on a
     * different date than the first newly pushed minute. A push of one minute never triggers this,
     * since more than one entry is required.
     */
    private void clearAvgIfDateChanged(List<QuoteData> quoteDatas){
        List<QuoteData> cacheAvg = host.getCachedQuotes(LineType.avg, FQType.BFQ);
        if (cacheAvg != null && !cacheAvg.isEmpty() && DateTimeComparator.getDateOnlyInstance().compare(cacheAvg.get(0).tradeDate, quoteDatas.get(0).tradeDate) != 0 && quoteDatas.size() > 1){
            host.clearLineCache(LineType.avg, FQType.BFQ);
            if (host.lineType == LineType.avg5d) {
                // The five-day view is queried again because its merge reads the intraday cache
                // that was just cleared.
                host.refreshQuery(LineType.avg5d, QueryType.NORMAL, FQType.BFQ);
            }
        }
        List<QuoteData> mapAvg = lineDataMap.get(LineType.avg);
        if (mapAvg != null && !mapAvg.isEmpty() && DateTimeComparator.getDateOnlyInstance().compare(mapAvg.get(0).tradeDate, quoteDatas.get(0).tradeDate) != 0 && quoteDatas.size() > 1){
            lineDataMap.put(LineType.avg, new ArrayList<QuoteData>());
        }
    }

    /**
     * Market and code identify the stock in both HTTP requests.
     */
    private String getMarket() {
        return host.categoryInfo.getMarket();
    }

    private String getCode() {
        return host.categoryInfo.getCode();
    }

    /**
     * Maps a K-line period to the period name sent to the HTTP K-line request; avg, avg5d and
     * unlisted types give null.
     */
    private String toPeriodString(LineType lineType) {
        String period = null;
        switch (lineType) {
            case k1d:
                period = "Day";
                break;
            case k1w:
                period = "Week";
                break;
            case k1M:
                period = "Month";
                break;
            case k5m:
                period = "Min5";
                break;

            case k15m:
                period = "Min15";
                break;

            case k30m:
                period = "Min30";
                break;

            case k60m:
                period = "Min60";
                break;
        }
        return period;
    }

    /**
     * Maps a K-line period to the numeric code used by the socket requests; unlisted types give 0,
     * which subscribeKline treats as nothing to request.
     */
    private int toPeriodCode(LineType lineType) {
        int period = 0;
        switch (lineType) {
            case k1d:
                period = 10;
                break;
            case k1w:
                period = 11;
                break;
            case k1M:
                period = 12;
                break;
            case k5m:
                period = 3;
                break;
            case k15m:
                period = 4;
                break;
            case k30m:
                period = 5;
                break;
            case k60m:
                period = 6;
                break;
        }
        return period;
    }

    /**
     * Inverse of the period mapping for pushed K-lines; an unlisted period type gives null.
     */
    private LineType toLineType(Service.PeriodType periodType) {
        LineType lineType = null;
        switch (periodType) {
            case Day:
                lineType = LineType.k1d;
                break;
            case Week:
                lineType = LineType.k1w;
                break;
            case Month:
                lineType = LineType.k1M;
                break;
            case Min5:
                lineType = LineType.k5m;
                break;
            case Min15:
                lineType = LineType.k15m;
                break;
            case Min30:
                lineType = LineType.k30m;
                break;
            case Min60:
                lineType = LineType.k60m;
                break;
        }
        return lineType;
    }

    /**
     * Routes by line type, then by query type. Intraday goes to queryFutureMin, five-day NORMAL
     * goes to the HTTP minute query, and K-line NORMAL and FUTURE go to the full and incremental
     * fetches. Any other combination yields the host's empty list.
     */
    public Observable<QuoteDataList> query(QueryType type, LineType lineType, FQType fqType) {
        if (lineType == LineType.avg) {
            return queryFutureMin(type, lineType, fqType);
        } else if (lineType == LineType.avg5d) {
            if (type == QueryType.NORMAL) {
                return queryHttpMin(type, lineType, fqType).map(new Func1<List<QuoteData>, QuoteDataList>() {
                    @Override
                    public QuoteDataList call(List<QuoteData> quoteData) {
                        return host.toQuoteDataList(quoteData);
                    }
                });
            } else {
                return Observable.just(host.createEmptyList());
            }
        } else {
            if (type == QueryType.NORMAL) {
                return queryAdjustedKline(lineType, fqType);
            } else if (type == QueryType.FUTURE) {
                return queryKlineAndSubscribe(lineType, fqType);
            } else {
                return Observable.just(host.createEmptyList());
            }
        }
    }

    /**
     * Fetches the full HTTP history from time 0. For periods that need adjusting, it then loads
     * socket bars from the last HTTP bar onward and merges them onto the history.
     */
    private Observable<QuoteDataList> queryAdjustedKline(final LineType lineType, final FQType fqType) {
        Observable<List<QuoteData>> source = queryHttpKline(lineType, fqType, 0);
        if (QuoteDataUtils.needsAdjust(lineType)) {
            source = source.flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(final List<QuoteData> quotes) {
                    long startTime = 0;
                    float preClose = 0;
                    if (quotes != null && !quotes.isEmpty()) {
                        // The last bar's time is converted from milliseconds to seconds for the
                        // socket request; an empty history leaves the start time and previous
                        // close at 0.
                        startTime = quotes.get(quotes.size() - 1).tradeDate.getMillis() / 1000;
                        preClose = quotes.get(quotes.size() - 1).close;
                    }

                    final float finalPreClose = preClose;
                    return querySocketKline(lineType, startTime).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(List<QuoteData> socket) {
                            if (socket != null && !socket.isEmpty()) {
                                // The first socket bar gets the last HTTP close as its previous
                                // close, so that change values carry across the join.
                                socket.get(0).preClose = finalPreClose;
                            }
                            return AvgLineUtils.mergeAvgLine(lineType, quotes, socket);
                        }
                    });
                }
            });
        }

        return source.map(new Func1<List<QuoteData>, QuoteDataList>() {
            @Override
            public QuoteDataList call(List<QuoteData> quoteData) {
                return host.toQuoteDataList(quoteData);
            }
        });
    }

    /**
     * Incremental update for a K-line view. Without a cached last bar it returns an empty list and
     * opens no subscription. Otherwise it fetches HTTP bars from the last cached bar to now,
     * merges them with the cache, and subscribes to pushes as a side effect of each emission.
     */
    public Observable<QuoteDataList> queryKlineAndSubscribe(final LineType lineType, final FQType fqType) {
        final QuoteData lastCache = host.getLastQuote(lineType, fqType);
        if (lastCache == null) {
            return Observable.just(host.createEmptyList());
        }

        return queryHttpKline(lineType, fqType, lastCache.tradeDate.getMillis() / 1000).map(new Func1<List<QuoteData>, QuoteDataList>() {
            @Override
            public QuoteDataList call(List<QuoteData> quoteData) {
                QuoteDataList res = null;
                if (quoteData != null && !quoteData.isEmpty()) {
                    QuoteDataUtils.mergeQuoteData(quoteData, host.getCachedQuotes(lineType, fqType), QueryType.FUTURE);
                    res = host.toQuoteDataList(quoteData);
                } else {
                    res = host.createEmptyList();
                }
                return res;
            }
        }).doOnNext(new Action1<QuoteDataList>() {
            @Override
            public void call(QuoteDataList quoteDataList) {
                // The push start is taken from the newest returned bar, or from the cached last
                // bar when nothing new came back.
                long lastTime = 0;
                if (quoteDataList.data != null && !quoteDataList.data.isEmpty()) {
                    lastTime = quoteDataList.data.get(quoteDataList.data.size() - 1).tradeDate.getMillis() / 1000;
                } else {
                    QuoteData lastQuote = host.getLastQuote(lineType, fqType);
                    if (lastQuote != null) {
                        lastTime = (lastQuote.tradeDate.getMillis() / 1000);
                    }
                }
                subscribeKline(lineType, lastTime, fqType);
            }
        });
    }

    /**
     * Replaces the K-line push request. The old one is disposed even when a start time of 0 or
     * less means no new request is made.
     */
    private void subscribeKline(LineType lineType, long startTime, FQType fqType) {
        if (klineSubscription != null) {
            klineSubscription.dispose();
        }
        if (startTime <= 0) {
            return;
        }
        int periodCode = toPeriodCode(lineType);
        Stock stock = host.categoryInfo.getStock();
        // Codes of 10 and above request pushes without a start time; smaller positive codes
        // request pushes from startTime.
        if (periodCode >= 10) {
            klineSubscription = QuoteRequests.requestKlines(stock, periodCode, isSocketEnabled(), null);
        } else if (periodCode > 0) {
            if (isSocketEnabled()) {
                klineSubscription = QuoteRequests.requestKlinesFrom(stock, periodCode, startTime, true, null);
            } else {
                QuoteObservables.loadKlines(stock, periodCode, startTime).subscribe(new Observer<List<FdzqQuotation>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<FdzqQuotation> fdzqQuotations) {

                    }
                });
            }
        }
    }

    /**
     * Intraday query. NORMAL answers from state already held, and any other type opens a fresh
     * minute request.
     */
    private Observable<QuoteDataList> queryFutureMin(QueryType type, final LineType lineType, final FQType fqType) {
        // NORMAL returns the minutes held so far at once (an empty list before the first answer),
        // as onMinDatas hands them on; minute data for avg arrives later through onMinDatas.
        if (type == QueryType.NORMAL) {
            List<QuoteData> held = lineDataMap.get(LineType.avg);
            return Observable.just(host.toQuoteDataList(held != null ? held : new ArrayList<QuoteData>()));
        } else {
            if (minSubscription != null) {
                minSubscription.dispose();
            }

            // The previous minute request is disposed first so that only one is open; an empty
            // list is returned at once.
            minSubscription = QuoteRequests.requestMinuteData(host.categoryInfo.getStock(), true, null);
            return Observable.just(host.toQuoteDataList(new ArrayList<QuoteData>()));
        }
    }

    /**
     * One-shot socket load of bars from startTime for the period code; the last converted bar is
     * flagged as carrying the live price.
     */
    private Observable<List<QuoteData>> querySocketKline(LineType lineType, long startTime) {
        int periodCode = toPeriodCode(lineType);
        return QuoteObservables.loadKlines(host.categoryInfo.getStock(), periodCode, startTime).map(new Func1<List<FdzqQuotation>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(List<FdzqQuotation> fdzqQuotations) {
                List<QuoteData> converted = QuoteDataUtils.convertToQuoteData(fdzqQuotations);
                if (converted != null && !converted.isEmpty()){
                    QuoteData quoteData = converted.get(converted.size() - 1);
                    quoteData.quotePrice = true;
                }
                return converted;
            }
        });
    }

    private boolean isSocketEnabled() {
        return true;
    }

    /**
     * Requests bars from startTime up to the device clock's current time, both in seconds, and
     * converts each bar. Each bar after the first takes the previous bar's close as its previous
     * close, and the first keeps its default.
     */
    private Observable<List<QuoteData>> queryHttpKline(LineType lineType, FQType fqType, long startTime) {
        return ServiceFactory.getHqApi().getKline(
                getMarket(),
                getCode(),
                toPeriodString(lineType),
                startTime,
                System.currentTimeMillis() / 1000,
                "-1500")
                .map(new Func1<Service.ResponseKline, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(Service.ResponseKline responseKline) {
                        List<QuoteData> list = new ArrayList<>();
                        if (responseKline.getKlineDataCount() > 0) {
                            QuoteData preData = null;
                            for (KlineOuterClass.Kline kline : responseKline.getKlineDataList()) {
                                QuoteData quoteData = new QuoteData();
                                quoteData.high = (float) kline.getHigh();
                                quoteData.open = (float) kline.getOpen();
                                quoteData.low = (float) kline.getLow();
                                quoteData.close = (float) kline.getClose();
                                quoteData.volume = kline.getVolume();
                                // Bar times arrive in seconds and are scaled to milliseconds for
                                // DateTime.
                                quoteData.tradeDate = new DateTime(kline.getTime() * 1000L);

                                if (preData != null) {
                                    quoteData.preClose = preData.close;
                                }

                                list.add(quoteData);
                                preData = quoteData;
                            }
                        }
                        return list;
                    }
                });
    }

    /**
     * Requests the day's minutes from time 0 up to the host's server time converted to seconds; an
     * empty response gives an empty list.
     */
    private Observable<List<QuoteData>> queryHttpMin(QueryType type, final LineType lineType, FQType fqType) {
        return ServiceFactory.getHqApi().getMin(
                getMarket(),
                getCode(),
                0,
                host.getServerTime() / 1000)
                .map(new Func1<Service.ResponseMin, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(Service.ResponseMin responseMin) {
                        List<QuoteData> resultList = new ArrayList<>();
                        if (responseMin.getMinDataCount() > 0) {
                            List<FdzqQuotation> list = ResponseConverter.toMinQuotations(responseMin);
                            resultList = QuoteDataUtils.convertToQuoteData(list);
                        }
                        return resultList;
                    }
                });
    }
}
