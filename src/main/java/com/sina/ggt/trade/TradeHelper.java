/*
 * Routes quote-socket updates for the trade screens onto the EventBus. A process-wide singleton
 * owns one BaseQuoteHandler, and init() registers it (or a handler the caller supplies) with
 * SocketManager; nothing flows until that call is made. isShouldProcess admits only six quotation
 * response IDs. The on... callbacks then merge each incoming piece into the shared Stock returned
 * by StockCache.cacheStock, so subscribers see one accumulated object per stock rather than the
 * transient message copy. Broker rows and Mmp/Level2 rows are forwarded to the bus without
 * touching the cache.
 */
package com.sina.ggt.trade;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.db.StockCache;
import com.lorneza.socketprovider.MessageFactory;
import com.lorneza.socketprovider.SocketManager;
import com.lorneza.socketprovider.handler.BaseQuoteHandler;
import com.lorneza.trade.event.TradeBrokerEvent;
import com.lorneza.trade.event.TradeMmpEvent;
import com.lorneza.trade.event.TradeSession;

import org.greenrobot.eventbus.EventBus;

public class TradeHelper {

    /**
     * volatile so that the double-checked lazy creation in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile TradeHelper instance;

    /**
     * Filters and handles socket quote messages. It only receives anything once init() has passed
     * it to SocketManager.
     */
    private BaseQuoteHandler messageListener = new BaseQuoteHandler() {
        @Override
        public boolean isShouldProcess(MessageFactory channel, BaseProto.BaseMsg msg) {
            final BaseProto.BaseHead head = msg.getHead();
            // Only these six message IDs are accepted; any other ID is declined and left to other
            // listeners.
            return head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna ||
                    head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspStatic ||
                    head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspStatistics ||
                    head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDynaPre ||
                    head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDynaPost ||
                    head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspInstrumentStatus;
        }

        @Override
        protected void onBrokerRow(Stock stock, Broker broker) {
            super.onBrokerRow(stock, broker);
            EventBus.getDefault().post(new TradeBrokerEvent(stock, broker));
        }

        @Override
        protected void onDyna(Stock stock, DynaQuotation dyna) {
            super.onDyna(stock, dyna);
            // Updates with a null stock or a null payload are dropped silently. Otherwise the
            // cached Stock is swapped in, so the data lands on the shared instance, and
            // dynaQuotation is created on its first update.
            if (stock != null && dyna != null) {
                stock = TradeHelper.this.getStock(stock);
                if (stock.dynaQuotation == null) {
                    stock.dynaQuotation = new DynaQuotation();
                }
                // The existing dynaQuotation reference is kept and filled through copy(), so
                // anyone already holding that object keeps the same instance.
                stock.dynaQuotation.copy(dyna);
                // The second TradeSession argument tags which part of the stock changed; each
                // handler here passes its own value.
                EventBus.getDefault().post(new TradeSession(stock, 1));
            }
        }

        @Override
        protected void onDynaPost(Stock stock, DynaQuotation.PostData dynaPost) {
            super.onDynaPost(stock, dynaPost);
            if (stock != null && dynaPost != null) {
                stock = TradeHelper.this.getStock(stock);
                if (stock.dynaQuotation == null) {
                    stock.dynaQuotation = new DynaQuotation();
                }
                // postData is created on demand as well, so a post update is stored even if no
                // dyna update came first.
                if (stock.dynaQuotation.postData == null) {
                    stock.dynaQuotation.postData = new DynaQuotation.PostData();
                }
                stock.dynaQuotation.postData.copy(dynaPost);
                EventBus.getDefault().post(new TradeSession(stock, 3));
            }
        }

        @Override
        protected void onDynaPre(Stock stock, DynaQuotation.PreData dynaPre) {
            super.onDynaPre(stock, dynaPre);
            if (stock != null && dynaPre != null) {
                stock = TradeHelper.this.getStock(stock);
                if (stock.dynaQuotation == null) {
                    stock.dynaQuotation = new DynaQuotation();
                }
                if (stock.dynaQuotation.preData == null) {
                    stock.dynaQuotation.preData = new DynaQuotation.PreData();
                }
                stock.dynaQuotation.preData.copy(dynaPre);
                EventBus.getDefault().post(new TradeSession(stock, 2));
            }
        }

        @Override
        protected void onInstrumentStatus(Stock stock, int status) {
            super.onInstrumentStatus(stock, status);
            // A status of 0 is treated as absent and ignored, so it never overwrites a status that
            // is already cached.
            if (stock != null && status != 0) {
                stock = TradeHelper.this.getStock(stock);
                stock.status = status;
                EventBus.getDefault().post(new TradeSession(stock, 7));
            }
        }

        @Override
        protected void onLevel2(Stock stock, Mmp mmp) {
            super.onLevel2(stock, mmp);
            EventBus.getDefault().post(new TradeMmpEvent(stock, mmp));
        }

        @Override
        protected void onMmp(Stock stock, Mmp mmp) {
            super.onMmp(stock, mmp);
            EventBus.getDefault().post(new TradeMmpEvent(stock, mmp));
        }

        @Override
        protected void onStatic(Stock stock, Stock.Static astatic) {
            super.onStatic(stock, astatic);
            if (stock != null && astatic != null) {
                // Here the incoming stock is kept and the cached one is held as latest. The static
                // data is merged into latest, saved through StockCache, and latest is posted.
                Stock latest = TradeHelper.this.getStock(stock);
                if (latest.astatic == null) {
                    latest.astatic = new Stock.Static();
                }
                latest.astatic.copy(astatic);
                StockCache.getInstance().saveStatic(stock);
                EventBus.getDefault().post(new TradeSession(latest, 4));
            }
        }

        @Override
        protected void onStatistics(Stock stock, Stock.Statistics statistics) {
            super.onStatistics(stock, statistics);
            if (stock != null && statistics != null) {
                Stock latest = TradeHelper.this.getStock(stock);
                if (latest.statistics == null) {
                    latest.statistics = new Stock.Statistics();
                }
                latest.statistics.copy(statistics);
                StockCache.getInstance().saveStatistics(stock);
                EventBus.getDefault().post(new TradeSession(latest, 5));
            }
        }
    };

    /**
     * Double-checked locking: the first, unsynchronized check avoids taking the lock after
     * creation. The second check, inside the lock, stops two racing threads from both constructing
     * an instance.
     */
    public static TradeHelper getInstance() {
        if (instance == null) {
            synchronized (TradeHelper.class) {
                if (instance == null) {
                    instance = new TradeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取最新的Stock
     */
    public synchronized Stock getStock(Stock stock) {
        if (stock == null) {
            return null;
        }
        // Returns StockCache's canonical object for this stock, which the handlers mutate in
        // place; a null input gives null. Being synchronized, calls from several threads resolve
        // one at a time.
        return StockCache.getInstance().cacheStock(stock);
    }

    /**
     * Registers the built-in handler. Until some init overload has run, no quote updates reach the
     * EventBus.
     */
    public void init() {
        init(messageListener);
    }

    /**
     * Lets a caller register its own BaseQuoteHandler instead; this overload does not register the
     * built-in one.
     */
    public void init(BaseQuoteHandler messageListener) {
        SocketManager.getInstance().addMessageListener(messageListener);
    }


}
