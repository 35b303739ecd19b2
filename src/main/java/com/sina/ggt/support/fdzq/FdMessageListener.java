/*
 * Takes quote callbacks from the base handler, merges each update into the app's shared cached
 * Stock, and broadcasts it on the default EventBus. For status, static, statistics and dynamic
 * quotes, it fetches the cached instance through NBApplication.from().getStock, creates any
 * missing sub-object, and copies the incoming values in. Some parts are also persisted through
 * StockCache. Each of these then posts a StockEvent and a TradeSession with the same part code.
 * Order-book and broker updates skip the cache and are forwarded as a market-code event plus a
 * trade event.
 */
package com.sina.ggt.support.fdzq;

import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;
import com.lorneza.db.StockCache;
import com.lorneza.socketprovider.handler.BaseQuoteHandler;
import com.lorneza.trade.event.TradeMmpEvent;
import com.lorneza.trade.event.TradeSession;
import com.sina.ggt.NBApplication;
import com.sina.ggt.eventbus.BrokerEvent;
import com.sina.ggt.eventbus.MmpEvent;
import com.sina.ggt.eventbus.StockEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FdMessageListener extends BaseQuoteHandler {
    @Override
    protected void onInstrumentList(Stock stock, List<String> list) {
        super.onInstrumentList(stock, list);
    }

    @Override
    protected void onInstrumentStatus(Stock stock, int status) {
        super.onInstrumentStatus(stock, status);
        // A status of 0 is ignored, so the cached status is never set to 0 and no event is posted
        // for it.
        if (null != stock && 0 != status) {
            // The update goes into the instance returned by getStock, not the incoming stock, so
            // subscribers receive state built up from earlier callbacks.
            Stock sCache = NBApplication.from().getStock(stock);
            sCache.status = status;
            // The second argument tells subscribers which part of the stock was updated
            EventBus.getDefault().post(new StockEvent(sCache, 7));

            // Each handler posts the same code on both events: 7 status, 4 static, 5 statistics, 1
            // dyna, 2 pre, 3 post.
            EventBus.getDefault().post(new TradeSession(sCache, 7));
        }
    }

    @Override
    protected void onStatic(Stock stock, Stock.Static aStatic) {
        super.onStatic(stock, aStatic);
        if (null != stock && null != aStatic) {
            Stock sCache = NBApplication.from().getStock(stock);
            // Created on the first static update so copy() has a target; later updates copy into
            // the same Static object.
            if (sCache.astatic == null) {
                sCache.astatic = new Stock.Static();
            }
            sCache.astatic.copy(aStatic);
            // Both the basic and the static parts are saved, after the copy, so the stored values
            // match the cache.
            StockCache.getInstance().saveBasic(sCache);
            StockCache.getInstance().saveStatic(sCache);

            EventBus.getDefault().post(new StockEvent(sCache, 4));

            EventBus.getDefault().post(new TradeSession(sCache, 4));
        }
    }

    @Override
    protected void onStatistics(Stock stock, Stock.Statistics statistics) {
        super.onStatistics(stock, statistics);
        if (null != stock && null != statistics) {
            Stock sCache = NBApplication.from().getStock(stock);
            if (sCache.statistics == null) {
                sCache.statistics = new Stock.Statistics();
            }
            sCache.statistics.copy(statistics);
            // Only statistics are persisted here.
            StockCache.getInstance().saveStatistics(sCache);

            EventBus.getDefault().post(new StockEvent(sCache, 5));

            EventBus.getDefault().post(new TradeSession(sCache, 5));
        }
    }

    @Override
    protected void onDyna(Stock stock, DynaQuotation dyna) {
        super.onDyna(stock, dyna);
        if (null != stock && null != dyna) {
            Stock sCache = NBApplication.from().getStock(stock);
            if (sCache.dynaQuotation == null) {
                sCache.dynaQuotation = new DynaQuotation();
            }
            sCache.dynaQuotation.copy(dyna);
            StockCache.getInstance().saveDynaQuotation(sCache);

            EventBus.getDefault().post(new StockEvent(sCache, 1));

            EventBus.getDefault().post(new TradeSession(sCache, 1));
        }
    }

    @Override
    protected void onDynaPre(Stock stock, DynaQuotation.PreData dynaPre) {
        super.onDynaPre(stock, dynaPre);
        if (null != stock && null != dynaPre) {
            Stock sCache = NBApplication.from().getStock(stock);
            // Pre data sits inside dynaQuotation, so both levels are created when absent.
            if (sCache.dynaQuotation == null) {
                sCache.dynaQuotation = new DynaQuotation();
            }
            if (sCache.dynaQuotation.preData == null) {
                sCache.dynaQuotation.preData = new DynaQuotation.PreData();
            }
            // Unlike onDyna, pre and post data are kept in memory only, with no StockCache save.
            sCache.dynaQuotation.preData.copy(dynaPre);

            EventBus.getDefault().post(new StockEvent(sCache, 2));

            EventBus.getDefault().post(new TradeSession(sCache, 2));
        }
    }

    @Override
    protected void onDynaPost(Stock stock, DynaQuotation.PostData dynaPost) {
        super.onDynaPost(stock, dynaPost);
        if (null != stock && null != dynaPost) {
            Stock sCache = NBApplication.from().getStock(stock);
            if (sCache.dynaQuotation == null) {
                sCache.dynaQuotation = new DynaQuotation();
            }
            if (sCache.dynaQuotation.postData == null) {
                sCache.dynaQuotation.postData = new DynaQuotation.PostData();
            }
            sCache.dynaQuotation.postData.copy(dynaPost);

            EventBus.getDefault().post(new StockEvent(sCache, 3));

            EventBus.getDefault().post(new TradeSession(sCache, 3));
        }
    }

    @Override
    protected void onTick(Stock stock, List<Tick> ticks) {
        // Ticks are left to the base class; no event is posted and the cache is not touched.
        super.onTick(stock, ticks);
    }

    @Override
    protected void onMmp(Stock stock, Mmp mmp) {
        super.onMmp(stock, mmp);
        if (null != stock && null != mmp) {
            // The depth is not stored in the cache. MmpEvent is keyed by market code, while
            // TradeMmpEvent gets the stock as received, not the cached instance.
            EventBus.getDefault().post(new MmpEvent(stock.getMarketCode(), mmp));
            EventBus.getDefault().post(new TradeMmpEvent(stock, mmp));
        }
    }

    @Override
    protected void onLevel2(Stock stock, Mmp mmp) {
        super.onLevel2(stock, mmp);
        if (null != stock && null != mmp) {
            // Level-2 depth goes out through the same two event types as onMmp, so subscribers
            // cannot tell the sources apart by type.
            EventBus.getDefault().post(new MmpEvent(stock.getMarketCode(), mmp));
            EventBus.getDefault().post(new TradeMmpEvent(stock, mmp));
        }
    }

    @Override
    protected void onBrokerRow(Stock stock, Broker broker) {
        super.onBrokerRow(stock, broker);
        if (null != stock && null != broker) {
            // Broker rows follow the same pattern: a market-code event for the UI and a trade
            // event holding the uncached stock.
            EventBus.getDefault().post(new BrokerEvent(stock.getMarketCode(), broker));
            EventBus.getDefault().post(new com.lorneza.trade.event.TradeBrokerEvent(stock, broker));
        }
    }
}
