/*
 * Builds protobuf quote requests for a stock or an industry and wraps each one in a MessageFactory
 * message with its message id and, for stock requests, the stock. The message is sent through the
 * SocketManager singleton, and the RequestHandle it returns is passed back. The request* methods
 * set the subscription flag, the market code (optionally delayed) and the update frequency;
 * callers pass a HandlerCallback typed to the result, or null as the build* methods do. The build*
 * methods fan several requests out per stock and collect their handles in one RequestHandleGroup.
 * They differ only in which requests are subscribed and whether the delayed market is used.
 */
package com.lorneza.socketprovider;

import android.text.TextUtils;

import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Industry;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;

import java.util.List;

/**
 * <p>
 * 标准的SocketProvider的Handler形式API。
 * </p>
 * <p>
 * HandlerCallback可将回调转发到指定的Handler。
 */
public class QuoteRequests {

    /**
     * Live, subscribed batch. For each stock it sends the status, subscribed statistics and dyna,
     * and for US stocks subscribed pre- and post-market data. Static data is requested once,
     * unsubscribed, only when the stock has no static record or its name is empty. Example: a US
     * stock with no static name adds 6 handles, and a non-US stock whose name is present adds 3.
     * An empty list returns an empty group.
     */
    public static RequestHandleGroup buildRealtimeBatch(List<Stock> stocks) {
        RequestHandleGroup handleGroup = new RequestHandleGroup();

        for (Stock stock : stocks) {
            // The three-argument overload always passes isSub true, so the false here is the
            // isDelay flag, not the subscribe flag.
            RequestHandle h1 = QuoteRequests.requestInstrumentStatus(stock, false, null);
            RequestHandle h2 = QuoteRequests.requestStatistics(stock, true, false, null);
            RequestHandle h3 = QuoteRequests.requestDyna(stock, true, false, null);

            handleGroup.add(h1);
            handleGroup.add(h2);
            handleGroup.add(h3);

            // Only US-exchange stocks get pre- and post-market requests, which adds two handles.
            if (stock.isUsExchange()) {
                RequestHandle dynaPre = QuoteRequests.requestDynaPre(stock, true, false, null);
                RequestHandle dynaPost = QuoteRequests.requestDynaPost(stock, true, false, null);

                handleGroup.add(dynaPre);
                handleGroup.add(dynaPost);
            }

            // Static data is fetched only when it is missing; a stock whose name is filled skips
            // it in every build method.
            if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {
                handleGroup.add(requestStatic(stock, false, false, null));
            }
        }

        return handleGroup;
    }

    /**
     * Same requests as buildRealtimeBatch, but none is subscribed and all use the live market.
     */
    public static RequestHandleGroup buildStaticBatch(List<Stock> stocks) {
        RequestHandleGroup handleGroup = new RequestHandleGroup();

        for (Stock stock : stocks) {
            RequestHandle h1 = QuoteRequests.requestInstrumentStatus(stock, false, false, null);
            RequestHandle h2 = QuoteRequests.requestStatistics(stock, false, false, null);
            RequestHandle h3 = QuoteRequests.requestDyna(stock, false, false, null);

            handleGroup.add(h1);
            handleGroup.add(h2);
            handleGroup.add(h3);

            if (stock.isUsExchange()) {
                RequestHandle dynaPre = QuoteRequests.requestDynaPre(stock, false, false, null);
                RequestHandle dynaPost = QuoteRequests.requestDynaPost(stock, false, false, null);

                handleGroup.add(dynaPre);
                handleGroup.add(dynaPost);
            }

            if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {
                handleGroup.add(requestStatic(stock, false, false, null));
            }
        }

        return handleGroup;
    }

    /**
     * Unsubscribed like buildStaticBatch, but every request, static data included, goes to the
     * DELAY_-prefixed market from marketCode.
     */
    public static RequestHandleGroup buildDelayedBatch(List<Stock> stocks) {
        RequestHandleGroup handleGroup = new RequestHandleGroup();

        for (Stock stock : stocks) {
            RequestHandle h1 = QuoteRequests.requestInstrumentStatus(stock, false, true, null);
            RequestHandle h2 = QuoteRequests.requestStatistics(stock, false, true, null);
            RequestHandle h3 = QuoteRequests.requestDyna(stock, false, true, null);

            handleGroup.add(h1);
            handleGroup.add(h2);
            handleGroup.add(h3);

            if (stock.isUsExchange()) {
                RequestHandle dynaPre = QuoteRequests.requestDynaPre(stock, false, true, null);
                RequestHandle dynaPost = QuoteRequests.requestDynaPost(stock, false, true, null);

                handleGroup.add(dynaPre);
                handleGroup.add(dynaPost);
            }

            if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {
                handleGroup.add(requestStatic(stock, false, true, null));
            }
        }

        return handleGroup;
    }

    /**
     * Single-stock form of buildRealtimeBatch, with the same subscription choices.
     */
    public static RequestHandleGroup buildRealtimeRequests(Stock stock) {
        RequestHandleGroup handleGroup = new RequestHandleGroup();

        RequestHandle h1 = QuoteRequests.requestInstrumentStatus(stock, false, null);
        RequestHandle h2 = QuoteRequests.requestStatistics(stock, true, false, null);
        RequestHandle h3 = QuoteRequests.requestDyna(stock, true, false, null);

        handleGroup.add(h1);
        handleGroup.add(h2);
        handleGroup.add(h3);

        if (stock.isUsExchange()) {
            RequestHandle dynaPre = QuoteRequests.requestDynaPre(stock, true, false, null);
            RequestHandle dynaPost = QuoteRequests.requestDynaPost(stock, true, false, null);

            handleGroup.add(dynaPre);
            handleGroup.add(dynaPost);
        }

        if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {
            handleGroup.add(requestStatic(stock, false, false, null));
        }

        return handleGroup;
    }

    /**
     * Single-stock form of buildStaticBatch: nothing subscribed, live market.
     */
    public static RequestHandleGroup buildStaticRequests(Stock stock) {
        RequestHandleGroup handleGroup = new RequestHandleGroup();

        RequestHandle h1 = QuoteRequests.requestInstrumentStatus(stock, false, false, null);
        RequestHandle h2 = QuoteRequests.requestStatistics(stock, false, false, null);
        RequestHandle h3 = QuoteRequests.requestDyna(stock, false, false, null);

        handleGroup.add(h1);
        handleGroup.add(h2);
        handleGroup.add(h3);

        if (stock.isUsExchange()) {
            RequestHandle dynaPre = QuoteRequests.requestDynaPre(stock, false, false, null);
            RequestHandle dynaPost = QuoteRequests.requestDynaPost(stock, false, false, null);

            handleGroup.add(dynaPre);
            handleGroup.add(dynaPost);
        }

        if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {
            handleGroup.add(requestStatic(stock, false, false, null));
        }

        return handleGroup;
    }


    /**
     * 获取行业板块股票列表
     * 设置了涨跌方向时按UPDOWN排序。
     */
    public static RequestHandle requestInstrumentList(Industry industry, long startId, long length, HandlerCallback<List<String>> callback) {
        // Chooses the industry filter. Sector markets and markets starting with HK send the
        // industry's own symbol. Markets starting with SZ or SH send the fixed code GT. Any other
        // market leaves it null, so no industry is set. Example: HKSECTOR matches the first
        // branch, and a market beginning with SZ gets GT.
        String industryn = null;
        if (industry.getMarket().equals("HKSECTOR")) {
            industryn = industry.getSymbol();
        } else if (industry.getMarket().equals("USSECTOR")) {
            industryn = industry.getSymbol();
        } else if (industry.getMarket().startsWith("HK")) {
            industryn = industry.getSymbol();
        } else if (industry.getMarket().startsWith("SZ") || industry.getMarket().startsWith("SH")) {
            industryn = "GT";
        }

        // length is sent as EndID unchanged; it is not added to startId.
        Service.RequestInstrumentList.Builder reqbuilder = Service.RequestInstrumentList.newBuilder()
                .setMarket(industry.getMarket()).setSub(Service.SubType.SubNone).setStartID(startId).setEndID(length);

        // A non-empty getUpDown must hold an integer string, or Integer.valueOf throws
        // NumberFormatException before anything is sent. The parsed value becomes the sort order
        // for the UPDOWN field.
        if (!TextUtils.isEmpty(industry.getUpDown())) {
            reqbuilder.setSortField("UPDOWN").setOrderBy(Integer.valueOf(industry.getUpDown()).intValue());
        }
        if (!TextUtils.isEmpty(industryn)) {
            reqbuilder.setIndustry(industryn);
        }

        // Null is passed where the stock requests pass the stock, because this request is for an
        // industry.
        MessageFactory request = MessageFactory.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqInstrumentList, reqbuilder.build(), null);

        // The handle comes straight from SocketManager; loadInstrumentList ignores it.
        return SocketManager.getInstance().sendRequest(request, callback);
    }

    // 股票状态（订阅）
    public static RequestHandle requestInstrumentStatus(Stock stock, boolean isDelay, HandlerCallback<Integer> callback) {
        // Always asks for a subscription. The boolean parameter here is isDelay, which is easy to
        // confuse with isSub in the four-argument overload.
        return requestInstrumentStatus(stock, true, isDelay, callback);
    }

    // 股票状态
    public static RequestHandle requestInstrumentStatus(Stock stock, boolean isSub, boolean isDelay, HandlerCallback<Integer> callback) {
        // A subscription is requested only when isSub is true and the stock is on the HS or US
        // exchange. Any other stock gets a one-time status even when isSub is true.
        Service.RequestInstStatus req = Service.RequestInstStatus.newBuilder().setInstrument(stock.getCode())
                .setMarket(marketCode(stock, isDelay))
                .setSub((isSub && (stock.isHsExchange() || stock.isUsExchange())) ? Service.SubType.SubOn : Service.SubType.SubNone)
                .build();

        // The stock is attached to the message, unlike in the industry list request.
        MessageFactory request = MessageFactory.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqInstrumentStatus, req, stock);

        return SocketManager.getInstance().sendRequest(request, callback);
    }


    // 静态数据
    public static RequestHandle requestStatic(Stock stock, boolean isSub, boolean isDelay, HandlerCallback<Stock.Static> callback) {
        Service.RequestStatic req = Service.RequestStatic.newBuilder().setInstrument(stock.getCode())
                .setMarket(marketCode(stock, isDelay))
                .setSub(isSub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .build();

        MessageFactory request = MessageFactory.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqStatic, req, stock);

        return SocketManager.getInstance().sendRequest(request, callback);
    }


    // 统计数据
    public static RequestHandle requestStatistics(Stock stock, boolean isSub, boolean isDelay, HandlerCallback<Stock.Statistics> callback) {
        Service.RequestStatistics req = Service.RequestStatistics.newBuilder().setInstrument(stock.getCode())
                .setMarket(marketCode(stock, isDelay))
                .setSub(isSub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .build();

        MessageFactory request = MessageFactory.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqStatistics, req, stock);

        return SocketManager.getInstance().sendRequest(request, callback);
    }


    // 动态数据
    public static RequestHandle requestDyna(Stock stock, boolean isSub, boolean isDelay, HandlerCallback<DynaQuotation> callback) {
        // The dyna, pre and post requests share the same RequestDyna payload at the OnceIn1Second
        // frequency; only the message id differs.
        Service.RequestDyna req = Service.RequestDyna.newBuilder().setInstrument(stock.getCode())
                .setMarket(marketCode(stock, isDelay))
                .setSub(isSub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();

        MessageFactory request = MessageFactory.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna, req, stock);

        return SocketManager.getInstance().sendRequest(request, callback);
    }

    // 盘前数据
    public static RequestHandle requestDynaPre(Stock stock, boolean isSub, boolean isDelay, HandlerCallback<DynaQuotation.PreData> callback) {
        // The build methods request pre-market data only for US-exchange stocks.
        Service.RequestDyna req = Service.RequestDyna.newBuilder().setInstrument(stock.getCode())
                .setMarket(marketCode(stock, isDelay))
                .setSub(isSub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();

        MessageFactory request = MessageFactory.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDynaPre, req, stock);

        return SocketManager.getInstance().sendRequest(request, callback);
    }

    // 盘后数据
    public static RequestHandle requestDynaPost(Stock stock, boolean isSub, boolean isDelay, HandlerCallback<DynaQuotation.PostData> callback) {
        Service.RequestDyna req = Service.RequestDyna.newBuilder().setInstrument(stock.getCode())
                .setMarket(marketCode(stock, isDelay))
                .setSub(isSub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();

        MessageFactory request = MessageFactory.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDynaPost, req, stock);

        return SocketManager.getInstance().sendRequest(request, callback);
    }


    // 逐笔交易
    public static RequestHandle requestTicksBefore(Stock stock, long lastTickId, HandlerCallback<List<Tick>> callback) {
        // Ticks always use the live market without marketCode, and the limit is sent as given.
        Service.RequestTick.Builder builder = Service.RequestTick.newBuilder().setInstrument(stock.getCode())
                .setMarket(stock.getMarket())
                .setFrequency(Service.FrequencyType.OnceIn1Second).setLimits(-100L);

        // A positive lastTickId asks for ticks ending at that id without subscribing. Zero or a
        // negative id subscribes instead and sets no EndID. Example: lastTickId 0 gives a
        // subscribed request, while 5000 gives an unsubscribed one ending at 5000.
        if (lastTickId > 0) {
            builder.setEndID(lastTickId);
            builder.setSub(Service.SubType.SubNone);
        } else {
            builder.setSub(Service.SubType.SubOn);
        }

        MessageFactory request = MessageFactory.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqTick, builder.build(), stock);

        return SocketManager.getInstance().sendRequest(request, callback);
    }

    // 逐笔交易
    public static RequestHandle requestTicks(Stock stock, long lastTickId, HandlerCallback<List<Tick>> callback) {
        // Always subscribes and starts from lastTickId.
        return requestTickHistory(stock, true, lastTickId, callback);
    }

    // 逐笔交易
    public static RequestHandle requestTickHistory(Stock stock, boolean isSub, long lastTickId, HandlerCallback<List<Tick>> callback) {
        // Unlike requestTicksBefore, this sends lastTickId as StartID even when it is zero, with a
        // limit of 0.
        Service.RequestTick req = Service.RequestTick.newBuilder().setInstrument(stock.getCode())
                .setMarket(stock.getMarket())
                .setSub(isSub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setStartID(lastTickId)
                .setLimits(0)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();

        MessageFactory request = MessageFactory.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqTick, req, stock);

        return SocketManager.getInstance().sendRequest(request, callback);
    }


    // 盘口数据：美股和isHsExchange的股票用MMP，其余用Level2
    public static RequestHandle requestMmp(Stock stock, boolean isSub, HandlerCallback<Mmp> callback) {
        // US and HS stocks use the MMP message and every other stock the Level2 message. Both
        // deliver an Mmp, so one callback type fits either branch.
        if (stock.isUsExchange() || stock.isHsExchange()) {
            return QuoteRequests.requestMinuteMmp(stock, isSub, callback);
        } else {
            return QuoteRequests.requestLevel2Mmp(stock, isSub, callback);
        }
    }

    /**
     * 盘口数据（MMP）
     */
    public static RequestHandle requestMinuteMmp(Stock stock, boolean isSub, HandlerCallback<Mmp> callback) {
        // The MMP request reuses the RequestMin payload; only the message id Msg_Quotation_ReqMMP
        // distinguishes it from requestMinuteData.
        Service.RequestMin req = Service.RequestMin.newBuilder().setInstrument(stock.getCode())
                .setMarket(stock.getMarket())
                .setSub(isSub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();

        MessageFactory request = MessageFactory.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqMMP, req, stock);

        return SocketManager.getInstance().sendRequest(request, callback);
    }


    // 盘口数据（Level2）
    public static RequestHandle requestLevel2Mmp(Stock stock, boolean isSub, HandlerCallback<Mmp> callback) {
        // Level2 uses its own RequestLevel2 payload on the live market.
        Service.RequestLevel2 req = Service.RequestLevel2.newBuilder().setInstrument(stock.getCode())
                .setMarket(stock.getMarket())
                .setSub(isSub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();

        MessageFactory request = MessageFactory.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqLevel2, req, stock);

        return SocketManager.getInstance().sendRequest(request, callback);
    }


    // 经纪队列
    public static RequestHandle requestBrokerRows(Stock stock, boolean isSub, HandlerCallback<Broker> callback) {
        // Broker queue requests use the live market and can be subscribed; each result arrives as
        // one Broker.
        Service.RequestBrokerRow req = Service.RequestBrokerRow.newBuilder().setInstrument(stock.getCode())
                .setMarket(stock.getMarket())
                .setSub(isSub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();

        MessageFactory request = MessageFactory.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqBrokerRow, req, stock);

        return SocketManager.getInstance().sendRequest(request, callback);
    }


    // K线数据
    public static RequestHandle requestKlines(Stock stock, int period, boolean isSub, HandlerCallback<List<FdzqQuotation>> callback) {
        // Service.PeriodType.valueOf(int) is the protobuf number lookup, which returns null for a
        // number with no matching period. The builder setter rejects null, so period must be a
        // valid PeriodType number.
        Service.RequestKline req = Service.RequestKline.newBuilder().setInstrument(stock.getCode())
                .setMarket(stock.getMarket())
                .setPeriod(Service.PeriodType.valueOf(period))
                .setSub(isSub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();

        MessageFactory request = MessageFactory.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqKline, req, stock);

        return SocketManager.getInstance().sendRequest(request, callback);
    }

    // K线数据
    public static RequestHandle requestKlinesFrom(Stock stock, int period, long beginTime, boolean isSub, HandlerCallback<List<FdzqQuotation>> callback) {
        // Same as requestKlines but with a begin time; loadKlines uses this form.
        Service.RequestKline req = Service.RequestKline.newBuilder().setInstrument(stock.getCode())
                .setMarket(stock.getMarket())
                .setPeriod(Service.PeriodType.valueOf(period))
                .setSub(isSub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setBegintime(beginTime)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();

        MessageFactory request = MessageFactory.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqKline, req, stock);

        return SocketManager.getInstance().sendRequest(request, callback);
    }


    // 分时数据
    public static RequestHandle requestMinuteData(Stock stock, boolean isSub, HandlerCallback<List<FdzqQuotation>> callback) {
        // Shares the RequestMin payload with requestMinuteMmp; here the message id selects minute
        // data.
        Service.RequestMin req = Service.RequestMin.newBuilder().setInstrument(stock.getCode())
                .setMarket(stock.getMarket())
                .setSub(isSub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();

        MessageFactory request = MessageFactory.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqMin, req, stock);

        return SocketManager.getInstance().sendRequest(request, callback);
    }


    private static String marketCode(Stock stock, boolean isDelay) {
        // Example: a stock on market HK becomes DELAY_HK when isDelay is true and stays HK
        // otherwise.
        return isDelay ? ("DELAY_" + stock.getMarket()) : stock.getMarket();
    }
}
