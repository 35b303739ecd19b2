/*
 * Keeps one instrument's intraday minute line and five-day line current from a quotation
 * WebSocket, and merges the newest live quote into what it returns. start() registers the shared
 * socket listener and opens a subscription for three message keys built from the category id;
 * stop() cancels that subscription and removes the listener. The listener stores the latest
 * QuotationInfo, LongQuotation and MinLine in fields, converts each minute line into QuoteData,
 * and pushes it to the ChartDataManager while subscribed. query() hands back the stored minutes or
 * fetches five days over HTTP. getQuotes() joins those fields with the manager's cache when the
 * chart asks for data.
 */
package com.nortevio.stock.chart.data;

import android.util.Log;

import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MinLine;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.socket.MessageListener2;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import com.nortevio.ngt.quotation.socket.QuotationWebSocket;
import com.nortevio.ngt.quotation.socket.SocketMessage;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.AvgLineUtils;
import com.nortevio.stock.chart.util.FiveOrderUtils;
import com.nortevio.stock.chart.util.QuoteDataUtils;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.result.CxResult;
import com.lorneza.httpprovider.ServiceFactory;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

import rx.Observable;
import rx.functions.Func1;

public class AvgLineLoader {
    private ChartDataManager chartModel;
    /**
     * Today's minute bars from the last minute-line message; null until the first one arrives and
     * replaced as a whole by each later one.
     */
    private List<QuoteData> minuteData;
    protected QuotationInfo quotationInfo;
    /**
     * Latest price quote whose market code matched the category id; it is read by getQuotes,
     * fillInvalidClose and fillQuote.
     */
    protected LongQuotation latestQuote;
    private Subscription subscription;
    /**
     * Raw minute line kept for its totalVolume, which fillQuote subtracts from the quote's
     * cumulative volume.
     */
    private MinLine minLine;
    /**
     * True between start() and stop(); minute-line messages are only forwarded to the manager
     * while it is set.
     */
    private boolean subscribed;

    public AvgLineLoader(ChartDataManager model) {
        this.chartModel = model;
    }

    public void init() {

    }

    /**
     * Cancelling any earlier subscription first means a repeated start() leaves only one
     * subscription open; the three keys "ml_<id>", "<id>" and "<id>_i" are the ones shouldProcess
     * accepts.
     */
    public void start() {
        subscribed = true;
        QuotationWebSocket.getInstance().addListener(socketListener);
        if (this.subscription != null) {
            this.subscription.cancel();

        }
        String id = chartModel.categoryInfo.id;
        this.subscription = QuotationSubscriptions.create("ml_" + id, id, id + "_i");
    }

    public void stop() {
        subscribed = false;
        if (this.subscription != null) {
            this.subscription.cancel();
        }
        QuotationWebSocket.getInstance().removeListener(socketListener);
    }

    public void release() {
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * For avg this returns whatever minute data the socket last delivered, without a request, and
     * ignores type and fqType; every other line type goes to loadFiveDay.
     */
    public Observable<QuoteDataList> query(final QueryType type, LineType lineType, FQType fqType) {
        if (lineType == LineType.avg) {
            return Observable.just(chartModel.toQuoteDataList(minuteData));
        } else {
            return loadFiveDay(type);
        }
    }

    /**
     * NORMAL asks the API for five days of quotes by the category's ei; any other query type
     * re-wraps the manager's cached avg5d BFQ bars with no network call.
     */
    private Observable<QuoteDataList> loadFiveDay(final QueryType type) {
        Observable<QuoteDataList> job = null;
        if (type == QueryType.NORMAL) {
            HashMap<String, Object> options = new HashMap<>();
            options.put("Ei", chartModel.categoryInfo.ei);
            options.put("DayNum", 5);
            job = ServiceFactory.getCaixunApi().fiveDayQuotes(options).map(new Func1<CxResult<List<FdzqQuotation>>, QuoteDataList>() {
                @Override
                public QuoteDataList call(CxResult<List<FdzqQuotation>> result) {
                    return handleResult(result);
                }

                public QuoteDataList handleResult(CxResult<List<FdzqQuotation>> result) {
                    QuoteDataList data = null;
                    // Null data becomes the manager's empty list, so subscribers get a list either
                    // way.
                    if (result.data != null) {
                        List<QuoteData> dataList = QuoteDataUtils.convertToQuoteData(result.data);
                        QuoteDataUtils.prepareQuotes(dataList, null, QueryType.NORMAL);
                        data = chartModel.toQuoteDataList(dataList);
                    } else {
                        data = chartModel.createEmptyList();
                    }

                    return data;
                }
            });
        } else {
            job = Observable.just(chartModel.toQuoteDataList(chartModel.getCachedQuotes(LineType.avg5d, FQType.BFQ)));
        }

        return job;
    }

    public List<QuoteData> getQuotes(LineType lineType, FQType fqType) {
        List<QuoteData> quoteDataList = null;
        if (lineType == LineType.avg5d) {
            List<QuoteData> minutes = minuteData;
            // With no minutes yet there is nothing to merge, so the cached five-day bars are
            // returned as they are.
            if (minutes == null || minutes.isEmpty()) {
                quoteDataList = chartModel.getCachedQuotes(LineType.avg5d, fqType);
            } else {
                // 今日的五日均线是否已经加载
                QuoteData lastQuote5 = chartModel.getLastQuote(LineType.avg5d, fqType);
                QuoteData firstQuoteAvg = minutes.get(0);
                // 若五日线已包含今日均线，则直接使用五日线，否则将五日线和分钟线合并
                boolean isContainsAvg = lastQuote5 != null && (DateTimeComparator.getDateOnlyInstance().compare(lastQuote5.tradeDate, firstQuoteAvg.tradeDate) == 0);
                if (isContainsAvg) {
                    quoteDataList = chartModel.getCachedQuotes(lineType, fqType);
                } else {
                    // A missing cache counts as size 0, so the merge below is given the cache as
                    // it stands.
                    int size = chartModel.getCachedQuotes(lineType, fqType) == null ? 0 : chartModel.getCachedQuotes(lineType, fqType).size();
                    int daySize = chartModel.categoryInfo.getDaySize();
                    // 数据超过四天多时，去掉最旧一天的数据
                    if (size > daySize * 4 + 10) {
                        quoteDataList = AvgLineUtils.mergeAvgLine(LineType.avg5d, chartModel.getCachedQuotes(lineType, fqType).subList(daySize, size), minutes);
                    } else {
                        quoteDataList = AvgLineUtils.mergeAvgLine(LineType.avg5d, chartModel.getCachedQuotes(lineType, fqType), minutes);
                    }
                }
            }
        } else if (lineType == LineType.avg) {
            // Status 3 yields an empty list instead of minute data.
            if (quotationInfo != null && quotationInfo.status == 3) {
                quoteDataList = new ArrayList<>();
            } else {
                quoteDataList = this.minuteData;
                // This writes into the entries of the shared minuteData list, not into a copy.
                fillInvalidClose(quoteDataList);
                if (quoteDataList != null && !quoteDataList.isEmpty()) {
                    if (latestQuote != null) {
                        QuoteData lastMinData = quoteDataList.get(quoteDataList.size() - 1);
                        DateTimeComparator comparator = DateTimeComparator.getTimeOnlyInstance();
                        // The comparator ignores dates. Example: last bar 15:00, quote 10:30;
                        // 15:00 minus 4h is 11:00, which is after 10:30, so the list becomes just
                        // the quote.
                        if (comparator.compare(lastMinData.tradeDate.minusHours(4), latestQuote.getDateTime()) > 0) {
                            // 最后一根分钟线比最新行情晚四个小时以上，改用最新行情
                            quoteDataList = Lists.newArrayList(new QuoteData[]{FiveOrderUtils.toQuoteData(latestQuote)});
                        } else if (quoteDataList.size() < 241) {
                            // 最新行情晚于最后一根分钟线时，追加一条
                            if (comparator.compare(latestQuote.getDateTime(), lastMinData.tradeDate.withSecondOfMinute(59)) > 0) {
                                if (QuotationFormatter.marketType(chartModel.categoryInfo.id) == QuotationType.INDIVIDUAL) {
                                    // Copying first keeps the appended quote out of minuteData;
                                    // for other market types nothing is appended at all.
                                    quoteDataList = new ArrayList<>(quoteDataList);
                                    quoteDataList.add(toQuoteData(latestQuote));
                                }
                            } else {
                                // The last bar of minuteData is changed in place.
                                fillQuote(lastMinData, latestQuote);
                            }
                        }
                    }
                } else {
                    quoteDataList = new ArrayList<>();
                }
            }
        }

        return quoteDataList;
    }

    /**
     * 开头价格无效（<= 0）的分钟数据，使用最新行情的价格填充
     */
    private void fillInvalidClose(List<QuoteData> minuteData) {
        // The loop stops at the first positive close, so later zero closes are left alone; both
        // close and avg take the quote's close, and nothing happens before a quote arrives.
        if (latestQuote != null && minuteData != null && !minuteData.isEmpty()) {
            for (QuoteData quoteData : minuteData) {
                if (quoteData.close <= 0) {
                    quoteData.close = latestQuote.close;
                    quoteData.avg = latestQuote.close;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Builds a bar from the quote, then applies the same price, average and volume rules as an
     * in-place update.
     */
    private QuoteData toQuoteData(Quotation quotation) {
        QuoteData quoteData = FiveOrderUtils.toQuoteData(quotation);
        fillQuote(quoteData, quotation);
        return quoteData;
    }

    /**
     * Marks the bar as coming from a live quote. It reads minLine.totalVolume, so a minute line
     * must have arrived before this runs.
     */
    private void fillQuote(QuoteData lastMinData, Quotation quotation) {
        lastMinData.quotePrice = true;
        // Cumulative volume divided by 100, minus the minute line's total, floored at 0. Example:
        // 1,250,000 / 100 = 12,500, minus 12,000 gives 500.
        double lastVolume = Math.max(quotation.volumn / 100.0f - minLine.totalVolume, 0);
        // A zero now price falls back to the quote's close.
        lastMinData.close = quotation.now != 0 ? quotation.now : quotation.close;

        if (QuotationFormatter.marketType(chartModel.categoryInfo.id) == QuotationType.INDIVIDUAL) {
            // Average price is turnover over volume, e.g. 5,000,000 / 500,000 = 10; a zero result
            // falls back to the now price.
            lastMinData.avg = quotation.money / quotation.volumn;
            lastMinData.avg = (lastMinData.avg == 0 ? quotation.now : lastMinData.avg);
            lastMinData.volume = lastVolume;
            Log.i("fixData", "volume: " + lastVolume + ", avg" + lastMinData.avg);
        }
    }

    /**
     * Leading entries with price 0 or less are skipped until the first positive price; after that,
     * zero prices are kept so the minute sequence stays whole.
     */
    private List<QuoteData> convertMinLine(MinLine line) {
        ArrayList<QuoteData> quoteDatas = new ArrayList<>();

        boolean bStarted = false;
        for (MinLine.Data data : line.datas) {
            if (data.price > 0) {
                bStarted = true;
            } else if (!bStarted) {
                // 跳过开头价格为0的数据
                continue;
            }
            quoteDatas.add(convertMinData(data));
        }

        fillInvalidClose(quoteDatas);
        return quoteDatas;
    }

    private QuoteData convertMinData(MinLine.Data data) {
        QuoteData quoteData = new QuoteData();
        quoteData.close = (float) data.price;
        quoteData.avg = (float) data.avgPrice;
        DateTime currentTime = chartModel.currentTime();
        // Only the time of day is kept from the data; year, month and day come from the manager's
        // current time, so every bar lands on today.
        quoteData.tradeDate = data.getDateTime().withDate(currentTime.getYear(), currentTime.getMonthOfYear(), currentTime.getDayOfMonth());
        // Negative volumes are clamped to 0.
        quoteData.volume = Math.max(data.volume, 0.0);
        return quoteData;
    }

    private MessageListener2 socketListener = new MessageListener2() {

        @Override
        protected boolean shouldProcess(SocketMessage socketMessage, String messageType) {
            // For id "abc" this accepts "ml_abc", "abc" and "abc_i" and nothing else.
            return (messageType.startsWith("ml_") && (messageType.substring("ml_".length()).equals(chartModel.categoryInfo.id))) ||
                    (messageType.equals(chartModel.categoryInfo.id)) || (messageType.equals(chartModel.categoryInfo.id + "_i"));
        }

        @Override
        protected void onQuoteInfo(QuotationInfo quotationInfo) {
            super.onQuoteInfo(quotationInfo);
            // The market code is lower-cased before the exact comparison, so it matches only an id
            // stored in lower case.
            if (quotationInfo.getMarketCode().toLowerCase().equals(chartModel.categoryInfo.id)) {
                AvgLineLoader.this.quotationInfo = quotationInfo;
            }
        }

        @Override
        protected void onQuotePrice(LongQuotation longQuotation) {
            super.onQuotePrice(longQuotation);
            if (longQuotation.getMarketCode().toLowerCase().equals(chartModel.categoryInfo.id)) {
                // The quote's close overwrites the category's preClose before the quote is stored
                // and forwarded.
                chartModel.categoryInfo.preClose = longQuotation.close;
                AvgLineLoader.this.latestQuote = longQuotation;

                chartModel.onQuoteData(FiveOrderUtils.toQuoteData(latestQuote));
            }
        }

        @Override
        protected void onMinuteLine(MinLine minLine) {
            super.onMinuteLine(minLine);
            AvgLineLoader.this.minLine = minLine;
            // The minute data is rebuilt on every message; it is then reported as a FUTURE, BFQ
            // result for whichever intraday line is showing.
            AvgLineLoader.this.minuteData = AvgLineLoader.this.convertMinLine(minLine);
            if (subscribed && (chartModel.lineType == LineType.avg || chartModel.lineType == LineType.avg5d)) {
                chartModel.onQueryResult(minuteData, chartModel.lineType, QueryType.FUTURE, FQType.BFQ);
            }
        }

    };
}
