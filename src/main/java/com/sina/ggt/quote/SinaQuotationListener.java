/*
 * Turns quote socket callbacks into stock cache updates and EventBus events. Each override calls
 * the superclass handler first and does nothing more when the payload is null. Quote,
 * quotation-info and index messages fetch the cached Stock through NBApplication.getStock, fill
 * its dynamic quotation and statistics, create either object when absent, save the stock with
 * StockCache and then post an event wrapping the raw message; the rank and status messages are
 * only posted. onMarketStatus stores the latest status on the application, and the two price
 * handlers read it, so the status in force is whichever message arrived last.
 */
package com.sina.ggt.quote;

import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.IndexZdp;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.ngt.quotation.data.MinLine;
import com.nortevio.ngt.quotation.data.NWPResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.ngt.quotation.socket.MessageListener2;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.lorneza.db.StockCache;
import com.sina.ggt.NBApplication;
import com.sina.ggt.eventbus.AmplitudeRankEvent;
import com.sina.ggt.eventbus.HkindexEvent;
import com.sina.ggt.eventbus.IndexZdpEvent;
import com.sina.ggt.eventbus.MarketStatusEvent;
import com.sina.ggt.eventbus.MinLineEvent;
import com.sina.ggt.eventbus.NWPResultEvent;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.eventbus.QuotationInfoEvent;
import com.sina.ggt.eventbus.TurnoverRateRanksEvent;
import com.sina.ggt.eventbus.UpDownRankEvent;
import com.sina.ggt.eventbus.UsindexEvent;
import com.sina.ggt.utils.StockUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SinaQuotationListener extends MessageListener2 {
    @Override
    protected void onNWPResult(NWPResult result) {
        super.onNWPResult(result);
        if(result != null){
            EventBus.getDefault().post(new NWPResultEvent(result));
        }
    }

    @Override
    protected void onIndexZdp(IndexZdp indexZdp) {
        super.onIndexZdp(indexZdp);
        if(indexZdp != null){
            EventBus.getDefault().post(new IndexZdpEvent(indexZdp));
        }
    }

    @Override
    protected void onMinuteLine(MinLine minLine) {
        super.onMinuteLine(minLine);
        if(minLine != null){
            EventBus.getDefault().post(new MinLineEvent(minLine));
        }
    }

    @Override
    protected void onMarketStatus(MarketStatus marketStatus) {
        super.onMarketStatus(marketStatus);
        if(marketStatus != null){
            // The status is stored only when an application instance exists, but the event is
            // posted in either case.
            NBApplication nbApplication = NBApplication.from();
            if(nbApplication != null){
                nbApplication.marketStatus = marketStatus;
            }

            EventBus.getDefault().post(new MarketStatusEvent(marketStatus));
        }
    }

    @Override
    protected void onQuoteInfo(QuotationInfo quotationInfo) {
        super.onQuoteInfo(quotationInfo);
        if(quotationInfo != null){
            // getStock is handed a Stock built from the info message and returns the cached
            // instance that every later write in this method changes before it is saved.
            Stock cache = NBApplication.from().getStock(StockUtils.createStockFromQuotationInfo(quotationInfo));
            if (cache.dynaQuotation == null) {
                cache.dynaQuotation = new DynaQuotation();
            }
            // The scale by 10000 applies only when isHsExchange is true, e.g. a flowMoney of 12.5
            // is stored as 125000.0, while other exchanges keep 12.5; both branches compute
            // peRatio from the unscaled totalMoney and yearTotalProfit with whatever lastPrice the
            // cache already holds, which the price handlers write, so before any price arrives it
            // reads a newly created DynaQuotation.
            if(cache.isHsExchange()){
                cache.dynaQuotation.sharesOutTotalFloat = quotationInfo.flowMoney * 10000.0;
                cache.dynaQuotation.sharesOut = quotationInfo.totalMoney * 10000.0;
                //沪深交易所股票，万单位
                cache.dynaQuotation.peRatio = QuotationFormatter.ratioValue(quotationInfo.totalMoney,quotationInfo.yearTotalProfit,cache.dynaQuotation.lastPrice);
            }else{
                cache.dynaQuotation.sharesOutTotalFloat = quotationInfo.flowMoney;
                cache.dynaQuotation.sharesOut = quotationInfo.totalMoney;
                //美股、港股交易所股票盈余数据类型
                cache.dynaQuotation.peRatio = QuotationFormatter.ratioValue(quotationInfo.totalMoney,quotationInfo.yearTotalProfit,cache.dynaQuotation.lastPrice);
            }
            // Saving comes before posting, so a subscriber that reads StockCache when the event
            // arrives runs after the save call.
            StockCache.getInstance().saveStock(cache);
            EventBus.getDefault().post(new QuotationInfoEvent(quotationInfo));
        }
    }

    @Override
    protected void onQuotePrice(LongQuotation longQuotation) {
        super.onQuotePrice(longQuotation);
        if(longQuotation != null){
            Stock cache = NBApplication.from().getStock(StockUtils.createNoHSGTButAStockFromLongQuotation(longQuotation));
            cache.name = longQuotation.name;
            MarketStatus marketStatus = NBApplication.from().marketStatus;
            // The status flag is only considered while the market status is unknown or anything
            // other than CLOSE_MARKET; when the market is closed the cached status is left as it
            // was.
            if (marketStatus == null || marketStatus != MarketStatus.CLOSE_MARKET) {
                if (longQuotation.state != null) {
                    // Any non-null state other than these four sets status to 6; a null state or
                    // one of the four leaves status unchanged, so a 6 set by an earlier message is
                    // not cleared here.
                    if (longQuotation.state != Quotation.STATE.NORMAL
                            && longQuotation.state != Quotation.STATE.NO_IN_MARKET
                            && longQuotation.state != Quotation.STATE.EXIT_MARKET
                            && longQuotation.state != Quotation.STATE.NO_DATA) {
                        cache.status = 6;
                    }
                }
            }

            if (cache.dynaQuotation == null) {
                cache.dynaQuotation = new DynaQuotation();
            }
            cache.dynaQuotation.lastPrice = longQuotation.now;
            // The cast drops any fractional part of volumn, e.g. 1500.7 becomes 1500.
            cache.dynaQuotation.volume = (long) longQuotation.volumn;
            cache.dynaQuotation.highestPrice = longQuotation.high;
            cache.dynaQuotation.lowestPrice = longQuotation.low;
            cache.dynaQuotation.amount = longQuotation.money;
            // A cached stock may have no statistics yet, so the object is created before the close
            // and open prices are written.
            if (cache.statistics == null) {
                cache.statistics = new Stock.Statistics();
            }
            // close is stored as the previous close price (and as prePrice, which the lists' change reads, as the
            // quote socket's statistics carry it), beside the day's open.
            cache.statistics.preClosePrice = longQuotation.close;
            cache.statistics.prePrice = longQuotation.close;
            cache.statistics.openPrice = longQuotation.open;

            StockCache.getInstance().saveStock(cache);
            EventBus.getDefault().post(new QuotationEvent(longQuotation));
        }
    }

    @Override
    protected void onSimpleQuotePrice(Quotation quotation) {
        super.onSimpleQuotePrice(quotation);
        if(quotation != null){
            // Same flow as onQuotePrice for a lighter message: only the name, status, lastPrice
            // and the two close fields are written, so volume, high, low, amount and openPrice
            // keep their cached values.
            Stock cache = NBApplication.from().getStock(StockUtils.createNoHSGTButAStockFromQuotation(quotation));
            cache.name = quotation.name;
            MarketStatus marketStatus = NBApplication.from().marketStatus;
            if (marketStatus == null || marketStatus != MarketStatus.CLOSE_MARKET) {
                if (quotation.state != null) {
                    if (quotation.state != Quotation.STATE.NORMAL
                            && quotation.state != Quotation.STATE.NO_IN_MARKET
                            && quotation.state != Quotation.STATE.EXIT_MARKET
                            && quotation.state != Quotation.STATE.NO_DATA) {
                        cache.status = 6;
                    }
                }
            }
            if (cache.dynaQuotation == null) {
                cache.dynaQuotation = new DynaQuotation();
            }
            cache.dynaQuotation.lastPrice = quotation.now;
            if (cache.statistics == null) {
                cache.statistics = new Stock.Statistics();
            }
            // close fills both preClosePrice and prePrice, as in onQuotePrice.
            cache.statistics.preClosePrice = quotation.close;
            cache.statistics.prePrice = quotation.close;
            StockCache.getInstance().saveStock(cache);
            EventBus.getDefault().post(new QuotationEvent(quotation));
        }
    }

    @Override
    protected void onTurnoverRateList(List<TurnoverRateRank> list) {
        super.onTurnoverRateList(list);
        // Rank lists are forwarded without touching the cache; only null is skipped, so an empty
        // list is still posted.
        if(list != null){
            EventBus.getDefault().post(new TurnoverRateRanksEvent(list));
        }

    }

    @Override
    protected void onAmplitudeList(List<AmplitudeRank> list) {
        super.onAmplitudeList(list);
        if(list != null){
            EventBus.getDefault().post(new AmplitudeRankEvent(list));
        }
    }

    @Override
    protected void onDownRankList(List<UpDownRank> list) {
        super.onDownRankList(list);
        if(list != null){
            // The boolean marks the list direction: false for this down list, true in
            // onUpRankList, so one event type serves both.
            EventBus.getDefault().post(new UpDownRankEvent(list,false));
        }
    }

    @Override
    protected void onUpRankList(List<UpDownRank> list) {
        super.onUpRankList(list);
        if(list != null){
            EventBus.getDefault().post(new UpDownRankEvent(list,true));
        }
    }

    @Override
    protected void onHKIndex(HKIndex hkIndex) {
        super.onHKIndex(hkIndex);
        if(hkIndex != null){
            // The market tag is set on the message before it is passed to createHkStockFromHkIndex
            // and before it is posted, so both the cache lookup and the subscribers see HKINDEX.
            hkIndex.market = "HKINDEX";
            Stock cache = NBApplication.from().getStock(StockUtils.createHkStockFromHkIndex(hkIndex));
            if (cache.dynaQuotation == null) {
                cache.dynaQuotation = new DynaQuotation();
            }
            // cje is multiplied by 1000 for Hong Kong indexes only, e.g. 2.5 becomes 2500.0;
            // onUSIndex stores cje as received.
            cache.dynaQuotation.amount = hkIndex.cje * 1000.0;
            cache.dynaQuotation.volume = (long) hkIndex.volume;
            cache.dynaQuotation.lastPrice = hkIndex.price;
            if (cache.statistics == null) {
                cache.statistics = new Stock.Statistics();
            }
            // Index updates set preClosePrice but not prePrice or openPrice, unlike the two quote
            // handlers.
            cache.statistics.preClosePrice = hkIndex.preClose;
            StockCache.getInstance().saveStock(cache);
            EventBus.getDefault().post(new HkindexEvent(hkIndex));
        }
    }

    @Override
    protected void onUSIndex(USIndex usIndex) {
        super.onUSIndex(usIndex);
        if(usIndex != null){
            // Mirrors onHKIndex with the USINDEX tag and without scaling cje.
            usIndex.market="USINDEX";
            Stock cache = NBApplication.from().getStock(StockUtils.createUsStockFromUsIndex(usIndex));
            if (cache.dynaQuotation == null) {
                cache.dynaQuotation = new DynaQuotation();
            }
            cache.dynaQuotation.amount = usIndex.cje;
            cache.dynaQuotation.volume = (long) usIndex.volume;
            cache.dynaQuotation.lastPrice = usIndex.price;
            if (cache.statistics == null) {
                cache.statistics = new Stock.Statistics();
            }
            cache.statistics.preClosePrice = usIndex.preClose;
            StockCache.getInstance().saveStock(cache);
            EventBus.getDefault().post(new UsindexEvent(usIndex));
        }
    }
}
