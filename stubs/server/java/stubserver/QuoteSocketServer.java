/*
 * Stand-in for the quote TCP server (com.lorneza.socketprovider; host and port are the settings quote_socket_host and
 * quote_socket_port, the host mapped to this machine by stubs/hosts). Frames as the app's SocketConnection and
 * PacketReader write and read them: a 4-byte big-endian length and a BaseMsg whose body holds the request or response
 * of src/main/proto/service.proto. Each request is answered once, under its reqID and the response id (request id + 1),
 * with the quote Quotes computes from stubs/server/data/quotes.json (static data with the lot and the price step,
 * statistics, dyna, order book, minute line, K-line (day, week and month bars as ChartQuoteRoutes' HTTP K-line), status;
 * a delayed market, DELAY_HK, gets the same quote), and an industry's instrument list with the codes
 * MarketRoutes.industryStocks takes from stubs/server/data/market.json; an instrument the file lacks gets ErrServiceNoInstrument. A heartbeat goes out every
 * 20 seconds (the app drops a connection after 40 silent seconds); the app's heartbeat replies are read and dropped.
 * An HK stock's order book comes as Level2 (ten levels) and its broker queue as broker rows: the brokers of
 * stubs/server/data/quote_detail.json in turn, from the one the stock's code picks, on the bid side, and the other way
 * round on the ask side. Share counts go out as ResponseConverter reads them: in 10,000s for Shanghai and Shenzhen, in
 * shares for the other exchanges. A plate's (market ...SECTOR) dyna counts its members that rose, fell and stayed flat.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.Brokerrow;
import com.lorneza.app.stock.protobuf.quote.DynaOuterClass;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Level2OuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.app.stock.protobuf.quote.StaticOuterClass;
import com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass;
import com.lorneza.socketprovider.MessageFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class QuoteSocketServer {
    private static final ScheduledExecutorService HEARTBEATS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "quote-socket-heartbeat");
        t.setDaemon(true);
        return t;
    });
    private static boolean started;

    private QuoteSocketServer() {
    }

    /** Listens on the quote socket's port (9000, the setting quote_socket_port) of the stand-ins' address, once. */
    public static synchronized void start(InetAddress local) throws IOException {
        if (started) {
            return;
        }
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(local, Integer.getInteger("stubs.quote.port", 9000)));
        daemon(() -> {
            while (true) {
                Socket socket = server.accept();
                daemon(() -> serve(socket));
            }
        });
        started = true;
    }

    interface Task {
        void run() throws Exception;
    }

    static void daemon(Task task) {
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } catch (Exception e) {
                // the peer went away
            }
        }, "stub-socket");
        thread.setDaemon(true);
        thread.start();
    }

    private static void serve(Socket socket) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        HEARTBEATS.scheduleAtFixedRate(() -> {
            try {
                write(out, MessageFactory.create(0L, EnumMsgID.Msg_Heartbeat, ByteString.EMPTY));
            } catch (IOException e) {
                throw new IllegalStateException(e); // ends this connection's heartbeats
            }
        }, 20, 20, TimeUnit.SECONDS);
        try {
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                BaseProto.BaseMsg request = BaseProto.BaseMsg.parseFrom(frame);
                Message response = answer(request.getHead().getMsgID(), request.getBody().getMsgData());
                if (response != null) {
                    EnumMsgID id = EnumMsgID.forNumber(request.getHead().getMsgID().getNumber() + 1);
                    write(out, MessageFactory.create(request.getHead().getReqID(), id, response.toByteString()));
                }
            }
        } finally {
            socket.close();
        }
    }

    private static void write(DataOutputStream out, BaseProto.BaseMsg msg) throws IOException {
        synchronized (out) {
            out.writeInt(msg.getSerializedSize());
            msg.writeTo(out);
            out.flush();
        }
    }

    private static Message answer(EnumMsgID id, ByteString body) throws Exception {
        switch (id) {
            case Msg_Quotation_ReqStatic: {
                Service.RequestStatic r = Service.RequestStatic.parseFrom(body);
                Quotes.Quote q = Quotes.find(r.getMarket() + r.getInstrument());
                Service.ResponseStatic.Builder b = Service.ResponseStatic.newBuilder().setSub(r.getSub()).setResult(result(q));
                if (q != null) {
                    b.addStaticData(StaticOuterClass.Static.newBuilder().setInstrumentID(r.getInstrument()).setInstrumentName(q.name)
                            .setExchangeID(q.exchange).setPriceDecimalBitNum(2).setTradingUnit(q.lot).setMinTradingUnit(priceStep(q))
                            .setMaxTradingUnit(1000000).setTradetime(StaticOuterClass.TradeTime.newBuilder().setTimezone(8)
                                    .addDuration("0930-1130").addDuration("1300-1500")));
                }
                return b.build();
            }
            case Msg_Quotation_ReqStatistics: {
                Service.RequestStatistics r = Service.RequestStatistics.parseFrom(body);
                Quotes.Quote q = Quotes.find(r.getMarket() + r.getInstrument());
                Service.ResponseStatistics.Builder b = Service.ResponseStatistics.newBuilder().setSub(r.getSub()).setResult(result(q));
                if (q != null) {
                    b.addStatisticsData(StatisticsOuterClass.Statistics.newBuilder().setPreClosePrice(q.preClose).setOpenPrice(q.open())
                            .setUpperLimitPrice(Quotes.round(q.preClose * 1.1)).setLowerLimitPrice(Quotes.round(q.preClose * 0.9)));
                }
                return b.build();
            }
            case Msg_Quotation_ReqDyna:
            case Msg_Quotation_ReqDynaPre:
            case Msg_Quotation_ReqDynaPost: {
                Service.RequestDyna r = Service.RequestDyna.parseFrom(body);
                Quotes.Quote q = Quotes.find(r.getMarket() + r.getInstrument());
                Service.ResponseDyna.Builder b = Service.ResponseDyna.newBuilder().setSub(r.getSub()).setResult(result(q));
                if (q != null) {
                    DynaOuterClass.Dyna.Builder d = DynaOuterClass.Dyna.newBuilder().setTime(Quotes.quoteSeconds())
                            .setLastPrice(q.last).setHighestPrice(q.high()).setLowestPrice(q.low()).setVolume(q.volume)
                            .setAmount(q.amount()).setAveragePrice(q.average()).setCirStock(shares(q))
                            .setTotStock(shares(q)).setTurnoverRate(q.turnover());
                    for (int level = 1; level <= 5 && !q.index; level++) {
                        d.addBuyPrice(q.bid(level)).addBuyVolume(q.levelVolume(level)).addSellPrice(q.ask(level)).addSellVolume(q.levelVolume(6 - level));
                    }
                    if (r.getMarket().endsWith("SECTOR")) {
                        // a plate: how many of its members (market.json, CODE.MARKET) rose, fell and stayed flat
                        double[] zdp = new double[3];
                        for (String code : MarketRoutes.industryStocks(Service.RequestInstrumentList.newBuilder()
                                .setMarket(r.getMarket().replaceFirst("^DELAY_", "")).setIndustry(r.getInstrument()).setEndID(Long.MAX_VALUE).build())) {
                            Quotes.Quote member = Quotes.find(code.substring(code.indexOf('.') + 1) + code.substring(0, code.indexOf('.')));
                            zdp[member == null || member.change() == 0 ? 2 : member.change() > 0 ? 0 : 1]++;
                        }
                        d.setZ(zdp[0]).setD(zdp[1]).setP(zdp[2]);
                    }
                    b.addDynaData(d);
                }
                return b.build();
            }
            case Msg_Quotation_ReqMMP: {
                Service.RequestMmp r = Service.RequestMmp.parseFrom(body);
                Quotes.Quote q = Quotes.find(r.getMarket() + r.getInstrument());
                Service.ResponseMmp.Builder b = Service.ResponseMmp.newBuilder().setSub(r.getSub()).setResult(result(q));
                if (q != null) {
                    DynaOuterClass.Mmp.Builder m = DynaOuterClass.Mmp.newBuilder().setTime(System.currentTimeMillis() / 1000);
                    for (int level = 1; level <= 5; level++) {
                        m.addBuyPrice(q.bid(level)).addBuyVolume(q.levelVolume(level)).addSellPrice(q.ask(level)).addSellVolume(q.levelVolume(6 - level));
                    }
                    b.addMmpData(m);
                }
                return b.build();
            }
            case Msg_Quotation_ReqLevel2: {
                Service.RequestLevel2 r = Service.RequestLevel2.parseFrom(body);
                Quotes.Quote q = Quotes.find(r.getMarket() + r.getInstrument());
                Service.ResponseLevel2.Builder b = Service.ResponseLevel2.newBuilder().setSub(r.getSub()).setResult(result(q));
                if (q != null) {
                    Level2OuterClass.Level2.Builder l = Level2OuterClass.Level2.newBuilder().setTime(System.currentTimeMillis() / 1000);
                    for (int level = 1; level <= 10; level++) {
                        l.addBuyPrice(q.bid(level)).addBuyVolume(q.levelVolume(level)).addSellPrice(q.ask(level)).addSellVolume(q.levelVolume(11 - level));
                    }
                    b.addLevel2Data(l);
                }
                return b.build();
            }
            case Msg_Quotation_ReqBrokerRow: {
                Service.RequestBrokerRow r = Service.RequestBrokerRow.parseFrom(body);
                Quotes.Quote q = Quotes.find(r.getMarket() + r.getInstrument());
                Service.ResponseBrokerRow.Builder b = Service.ResponseBrokerRow.newBuilder().setSub(r.getSub()).setResult(result(q));
                if (q != null) {
                    JsonArray brokers = StubServer.data("quote_detail.json").getAsJsonObject().getAsJsonArray("brokers");
                    int first = Math.abs(r.getInstrument().hashCode()) % brokers.size();
                    Brokerrow.BrokerRow.Builder row = Brokerrow.BrokerRow.newBuilder().setTime(System.currentTimeMillis() / 1000);
                    for (int i = 0; i < 40; i++) {
                        JsonObject bid = brokers.get((first + i) % brokers.size()).getAsJsonObject();
                        JsonObject ask = brokers.get(((first - i) % brokers.size() + brokers.size()) % brokers.size()).getAsJsonObject();
                        row.addBidRowID(bid.get("id").getAsString()).addBidRowName(bid.get("name").getAsString())
                                .addAskRowID(ask.get("id").getAsString()).addAskRowName(ask.get("name").getAsString());
                    }
                    b.addBrokerRowData(row);
                }
                return b.build();
            }
            case Msg_Quotation_ReqMin: {
                Service.RequestMin r = Service.RequestMin.parseFrom(body);
                Quotes.Quote q = Quotes.find(r.getMarket() + r.getInstrument());
                Service.ResponseMin.Builder b = Service.ResponseMin.newBuilder().setSub(r.getSub()).setResult(result(q));
                if (q != null) {
                    // today's 241 minutes, 09:30-11:30 and 13:00-15:00
                    Quotes.addMinutes(b, q, today(0));
                }
                return b.build();
            }
            case Msg_Quotation_ReqKline: {
                Service.RequestKline r = Service.RequestKline.parseFrom(body);
                Quotes.Quote q = Quotes.find(r.getMarket() + r.getInstrument());
                Service.ResponseKline.Builder b = Service.ResponseKline.newBuilder().setSub(r.getSub()).setResult(result(q));
                if (q != null && (r.getPeriod() == Service.PeriodType.Day || r.getPeriod() == Service.PeriodType.Week
                        || r.getPeriod() == Service.PeriodType.Month)) {
                    // the HTTP K-line's bars (today's from the quote) from the requested begin time, else the last 100
                    ChartQuoteRoutes.addBars(b, ChartQuoteRoutes.bars(q.marketCode, r.getPeriod().name(), r.getBegintime() * 1000L,
                            System.currentTimeMillis(), r.getBegintime() > 0 ? 1000 : 100));
                } else if (q != null) {
                    // 100 minute bars up to today (or from the requested begin time), one per period; the newest closes at
                    // the last price, each earlier one 0.5% lower with a small wave
                    long step = seconds(r.getPeriod());
                    long end = today(15 * 60);
                    long first = r.getBegintime() > 0 ? Math.max(r.getBegintime(), end - 99 * step) : end - 99 * step;
                    for (long t = first; t <= end; t += step) {
                        long back = (end - t) / step;
                        double close = Quotes.round(q.last * (1 - 0.005 * back) + q.last * 0.01 * Math.sin(back));
                        double open = Quotes.round(close * (back % 2 == 0 ? 0.99 : 1.01));
                        b.addKlineData(KlineOuterClass.Kline.newBuilder().setTime(t).setOpen(open).setClose(close)
                                .setHigh(Quotes.round(Math.max(open, close) * 1.01)).setLow(Quotes.round(Math.min(open, close) * 0.99))
                                .setVolume(q.volume).setAmount(q.volume * close));
                    }
                }
                return b.build();
            }
            case Msg_Quotation_ReqInstrumentStatus: {
                Service.RequestInstStatus r = Service.RequestInstStatus.parseFrom(body);
                Quotes.Quote q = Quotes.find(r.getMarket() + r.getInstrument());
                Service.ResponseInstStatus.Builder b = Service.ResponseInstStatus.newBuilder().setSub(r.getSub()).setResult(result(q));
                if (q != null) {
                    b.addInstStatusData(Service.InstStatus.newBuilder().setInstrument(r.getInstrument()).setStatusType(
                            "OPEN_MARKET".equals(Quotes.status()) ? Service.StatusType.StatusTrading : Service.StatusType.StatusClosed));
                }
                return b.build();
            }
            case Msg_Quotation_ReqInstrumentList: {
                Service.RequestInstrumentList r = Service.RequestInstrumentList.parseFrom(body);
                return Service.ResponseInstrumentList.newBuilder().setSub(r.getSub()).setResult(Service.ServiceError.ErrServiceOK)
                        .addAllInstrumentData(MarketRoutes.industryStocks(r)).build();
            }
            default:
                return null;
        }
    }

    /** The price step of the static data: HKEX's spread table for an HK stock at its last price, else one cent. */
    private static double priceStep(Quotes.Quote q) {
        double[] upTo = {0.25, 0.5, 10, 20, 100, 200, 500, 1000, 2000, 5000};
        double[] step = {0.001, 0.005, 0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1, 2};
        for (int i = 0; "HKEX".equals(q.exchange) && i < upTo.length; i++) {
            if (q.last <= upTo[i]) {
                return step[i];
            }
        }
        return "HKEX".equals(q.exchange) ? 5 : 0.01;
    }

    /** the quote's float shares as the dyna carries them: in 10,000s for Shanghai and Shenzhen, else in shares */
    private static double shares(Quotes.Quote q) {
        return "SHA".equals(q.exchange) || "SZA".equals(q.exchange) ? q.floatShares : q.floatShares * 10000;
    }

    private static Service.ServiceError result(Quotes.Quote q) {
        return q == null ? Service.ServiceError.ErrServiceNoInstrument : Service.ServiceError.ErrServiceOK;
    }

    /** seconds of one bar of the period */
    private static long seconds(Service.PeriodType period) {
        switch (period) {
            case Min1: return 60;
            case Min5: return 300;
            case Min15: return 900;
            case Min30: return 1800;
            case Min60: return 3600;
            default: return 86400;
        }
    }

    /** epoch seconds of this minute of the day today, Beijing time */
    private static long today(int minuteOfDay) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        c.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60);
        c.set(Calendar.MINUTE, minuteOfDay % 60);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }
}
