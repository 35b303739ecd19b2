/*
 * Quote handler that keeps shared Stock entries current and notifies listeners through EventBus.
 * It admits only dyna, static, statistics, pre, post and instrument-status responses, whatever
 * reqId holds. Each accepted update is merged into the Stock returned by TradeManager.getStock,
 * creating nested objects on demand, then posted as a TradeSession carrying that stock and a
 * per-kind code. Dyna, static and statistics updates are also saved through StockCache.
 */
package com.lorneza.trade;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.db.StockCache;
import com.lorneza.socketprovider.MessageFactory;
import com.lorneza.socketprovider.handler.BaseQuoteHandler;
import com.lorneza.trade.event.BrokerEvent;
import com.lorneza.trade.event.MmpEvent;
import com.lorneza.trade.event.TradeSession;

import org.greenrobot.eventbus.EventBus;

public class TradeQuoteHandler extends BaseQuoteHandler {

    @Override
    public boolean isShouldProcess(MessageFactory messageFactory, BaseProto.BaseMsg baseMsg) {
        BaseProto.BaseHead baseHead = baseMsg.getHead();
        return baseHead.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna
                || baseHead.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspStatic
                || baseHead.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspStatistics
                || baseHead.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDynaPre
                || baseHead.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDynaPost
                || baseHead.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspInstrumentStatus;
    }

    @Override
    protected void onInstrumentStatus(Stock stock, int instrumentStatus) {
        super.onInstrumentStatus(stock, instrumentStatus);
        // Status 0 is ignored, so it never overwrites a status already held on the cached stock.
        if (stock != null && instrumentStatus != 0) {
            // Reassigning stock means the status lands on the shared cached instance, not on the
            // caller's copy.
            stock = TradeManager.getInstance().getStock(stock);
            stock.status = instrumentStatus;
            // Code 7 marks instrument-status updates among the TradeSession codes this class
            // posts: 1 to 5 and 7.
            EventBus.getDefault().post(new TradeSession(stock, 7));
        }
    }

    @Override
    protected void onStatic(Stock stock, Stock.Static aStatic) {
        super.onStatic(stock, aStatic);
        if (stock != null && aStatic != null) {
            // Fields are copied into the cached stock's own Static, created if absent, so existing
            // references to that object see the new values.
            Stock cachedStock = TradeManager.getInstance().getStock(stock);
            if (cachedStock.astatic == null) {
                cachedStock.astatic = new Stock.Static();
            }
            cachedStock.astatic.copy(aStatic);
            StockCache.getInstance().saveStatic(stock);
            EventBus.getDefault().post(new TradeSession(cachedStock, 4));
        }
    }

    @Override
    protected void onStatistics(Stock stock, Stock.Statistics statistics) {
        super.onStatistics(stock, statistics);
        if (stock != null && statistics != null) {
            Stock cachedStock = TradeManager.getInstance().getStock(stock);
            if (cachedStock.statistics == null) {
                cachedStock.statistics = new Stock.Statistics();
            }
            cachedStock.statistics.copy(statistics);
            StockCache.getInstance().saveStatistics(stock);
            EventBus.getDefault().post(new TradeSession(cachedStock, 5));
        }
    }

    @Override
    protected void onDyna(Stock stock, DynaQuotation dynaQuotation) {
        super.onDyna(stock, dynaQuotation);
        if (stock != null && dynaQuotation != null) {
            // After reassignment, the copy, the save and the event all use the cached instance.
            stock = TradeManager.getInstance().getStock(stock);
            if (stock.dynaQuotation == null) {
                stock.dynaQuotation = new DynaQuotation();
            }
            stock.dynaQuotation.copy(dynaQuotation);

            StockCache.getInstance().saveDynaQuotation(stock);
            EventBus.getDefault().post(new TradeSession(stock, 1));
        }
    }

    @Override
    protected void onDynaPre(Stock stock, DynaQuotation.PreData preData) {
        super.onDynaPre(stock, preData);
        if (stock != null && preData != null) {
            stock = TradeManager.getInstance().getStock(stock);
            if (stock.dynaQuotation == null) {
                stock.dynaQuotation = new DynaQuotation();
            }
            // Pre data nests under dynaQuotation, so both levels are created when missing before
            // copying; this update is posted with code 2 but is not saved to StockCache.
            if (stock.dynaQuotation.preData == null) {
                stock.dynaQuotation.preData = new DynaQuotation.PreData();
            }
            stock.dynaQuotation.preData.copy(preData);
            EventBus.getDefault().post(new TradeSession(stock, 2));
        }
    }

    @Override
    protected void onDynaPost(Stock stock, DynaQuotation.PostData postData) {
        super.onDynaPost(stock, postData);
        if (stock != null && postData != null) {
            stock = TradeManager.getInstance().getStock(stock);
            if (stock.dynaQuotation == null) {
                stock.dynaQuotation = new DynaQuotation();
            }
            // Post data follows the same two-level creation, is posted with code 3 and is not
            // saved to StockCache.
            if (stock.dynaQuotation.postData == null) {
                stock.dynaQuotation.postData = new DynaQuotation.PostData();
            }
            stock.dynaQuotation.postData.copy(postData);
            EventBus.getDefault().post(new TradeSession(stock, 3));
        }
    }

    @Override
    protected void onMmp(Stock stock, Mmp mmp) {
        super.onMmp(stock, mmp);
        // Posts the stock and order book as they arrived, without merging either into the cache.
        EventBus.getDefault().post(new MmpEvent(stock, mmp));
    }

    @Override
    protected void onLevel2(Stock stock, Mmp mmp) {
        super.onLevel2(stock, mmp);
        EventBus.getDefault().post(new MmpEvent(stock, mmp));
    }

    @Override
    protected void onBrokerRow(Stock stock, Broker broker) {
        super.onBrokerRow(stock, broker);
        // Broker rows are likewise forwarded unmerged, wrapped in a BrokerEvent.
        EventBus.getDefault().post(new BrokerEvent(stock, broker));
    }
}
