/*
 * Converts decoded quotation protobuf responses into the app's plain data objects, and builds
 * unsubscribe requests from earlier subscribe requests. Every method is static and keeps no state.
 * Single-record converters read only the first entry of the response and log a debug line when
 * there is none, returning null (0 for the status type), while the list converters return an empty
 * list. The kline and minute converters also carry values across consecutive records, such as the
 * previous close and per-minute deltas taken from running totals.
 */
package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.quote.Brokerrow;
import com.lorneza.app.stock.protobuf.quote.DynaOuterClass;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Level2OuterClass;
import com.lorneza.app.stock.protobuf.quote.MinOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.app.stock.protobuf.quote.StaticOuterClass;
import com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass;
import com.lorneza.app.stock.protobuf.quote.TickOuterClass;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Mmp;
import com.lorneza.data.SectorSort;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

public class ResponseConverter {

    /**
     * Copies every instrument string, in order, into a new ArrayList the caller may modify; an
     * empty response gives an empty list without logging.
     */
    public static List<String> toInstrumentList(Service.ResponseInstrumentList ril) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < ril.getInstrumentDataList().size(); i++) {
            String instrumentData = ril.getInstrumentDataList().get(i);
            list.add(instrumentData);
        }
        return list;
    }

    public static int toInstStatusType(Service.ResponseInstStatus ris) {
        int statusType = 0;
        // Only the first status entry counts and further entries are ignored; its enum's numeric
        // value is returned, and an empty response yields 0.
        if (ris.getInstStatusDataCount() > 0) {
            statusType = ris.getInstStatusData(0).getStatusType().getNumber();
        } else {
            SocketLog.debug("handleInstStatusResponse empty");
        }
        return statusType;
    }

    public static Stock.Static toStatic(Service.ResponseStatic rs) {
        Stock.Static stock = null;
        // Only the first static record is converted; null is returned when there is none.
        if (rs.getStaticDataCount() > 0) {
            stock = new Stock.Static();
            StaticOuterClass.Static aStatic = rs.getStaticData(0);
            stock.name = aStatic.getInstrumentName();
            stock.exchange = aStatic.getExchangeID();
            stock.exchangeName = aStatic.getExchangeName();
            stock.decimalBitNum = aStatic.getPriceDecimalBitNum();
            stock.tradingUnit = aStatic.getTradingUnit();
            // Min and max are taken across both fields so the pair is always ordered, even if the
            // server swaps them: min 100 and max 10 give minTradingUnit 10 and maxTradingUnit 100.
            stock.minTradingUnit = Math.min(aStatic.getMinTradingUnit(), aStatic.getMaxTradingUnit());
            stock.maxTradingUnit = Math.max(aStatic.getMinTradingUnit(), aStatic.getMaxTradingUnit());
            // The timezone value is narrowed to int by a cast.
            stock.timezone = (int) aStatic.getTradetime().getTimezone();
            List<String> timeList = aStatic.getTradetime().getDurationList();
            // duration is set only to a non-empty copy of the list; otherwise it keeps whatever
            // default Stock.Static gives it.
            if (timeList != null && !timeList.isEmpty()) {
                stock.duration = new ArrayList<>(timeList);
            }
        } else {
            SocketLog.debug("handleStaticResponse empty");
        }
        return stock;
    }


    /**
     * Copies the first statistics record field by field, or returns null when the response is
     * empty.
     */
    public static Stock.Statistics toStatistics(Service.ResponseStatistics rs) {
        Stock.Statistics statics = null;

        if (rs.getStatisticsDataCount() > 0) {
            statics = new Stock.Statistics();
            StatisticsOuterClass.Statistics aStatistics = rs.getStatisticsData(0);
            statics.tradingDay = aStatistics.getTradingDay();
            statics.preTradingDay = aStatistics.getPreTradingDay();
            statics.preSettlementPrice = aStatistics.getPreSettlementPrice();
            statics.preClosePrice = aStatistics.getPreClosePrice();
            statics.preOpenInterest = aStatistics.getPreOpenInterest();
            statics.preDelta = aStatistics.getPreDelta();
            statics.openPrice = aStatistics.getOpenPrice();
            statics.closePrice = aStatistics.getClosePrice();
            statics.upperLimitPrice = aStatistics.getUpperLimitPrice();
            statics.lowerLimitPrice = aStatistics.getLowerLimitPrice();
            statics.settlementPrice = aStatistics.getSettlementPrice();
            // prePrice is filled from the same preClosePrice getter as preClosePrice above, so the
            // two fields always hold the same value.
            statics.prePrice = aStatistics.getPreClosePrice();
            statics.splitDate = aStatistics.getSplitDate();
            statics.splitFrom = aStatistics.getSplitFrom();
            statics.splitTo = aStatistics.getSplitTo();
            statics.splitDirection = aStatistics.getSplitDirection();
            statics.exDividendsDate = aStatistics.getExDividendsDate();
            statics.exDividendsValue = aStatistics.getExDividendsValue();
        } else {
            SocketLog.debug("handleStatisticsResponse empty");
        }
        return statics;
    }

    /**
     * 实时动态.
     *
     * @param rd 收到的信息
     * @return 动态元素
     */
    public static DynaQuotation toDynaQuotation(Service.ResponseDyna rd, Stock stock) {
        // Returns null when the response has no records. stock may be null, and then the share
        // counts stay unscaled and no sector sort is attached.
        DynaQuotation dg = null;
        if (rd.getDynaDataCount() > 0) {
            DynaOuterClass.Dyna aDyna = rd.getDynaData(0);
            dg = new DynaQuotation();
            dg.tradingDay = aDyna.getTradingDay();
            dg.time = aDyna.getTime();
            dg.highestPrice = aDyna.getHighestPrice();
            dg.lastPrice = aDyna.getLastPrice();
            dg.lowestPrice = aDyna.getLowestPrice();
            dg.volume = aDyna.getVolume();
            dg.amount = aDyna.getAmount();
            dg.tickCount = aDyna.getTickCount();
            dg.totValue = aDyna.getTotVal();
            dg.cirValue = aDyna.getCirVal();
            dg.totStock = aDyna.getTotStock();
            dg.cirStock = aDyna.getCirStock();
            dg.turnoverRate = aDyna.getTurnoverRate();
            dg.np = aDyna.getNP();
            dg.wp = aDyna.getWP();
            dg.buyPriceList = aDyna.getBuyPriceList();
            dg.buyVolumeList = aDyna.getBuyVolumeList();
            dg.sellPriceList = aDyna.getSellPriceList();
            dg.sellVolumeList = aDyna.getSellVolumeList();
            // The average is amount over volume whenever volume is positive, e.g. amount 1,000,000
            // and volume 50,000 give 20. With zero volume the server's averagePrice is used, so
            // there is no division by zero.
            if (aDyna.getVolume() > 0) {
                dg.avg = aDyna.getAmount() / aDyna.getVolume();
            } else {
                dg.avg = aDyna.getAveragePrice();
            }
            dg.wk52High = aDyna.getWk52High();
            dg.wk52Low = aDyna.getWk52Low();
            dg.peRatio = aDyna.getPERatio();
            dg.pes = aDyna.getPES();
            dg.z = aDyna.getZ();
            dg.d = aDyna.getD();
            dg.p = aDyna.getP();
            // For HS exchange stocks the share counts are multiplied by 10000, so a totStock of
            // 12.5 becomes 125000; other stocks keep the raw values.
            if (null != stock && stock.isHsExchange()) {
                dg.sharesOut = aDyna.getTotStock() * 10000.0;
                dg.sharesOutTotalFloat = aDyna.getCirStock() * 10000.0;
            } else {
                dg.sharesOut = aDyna.getTotStock();
                dg.sharesOutTotalFloat = aDyna.getCirStock();
            }
            // Sector-sort data is attached only for plate stocks; for any other stock
            // dg.sectorSort is left unset.
            if (null != stock && stock.isPlate()) {
                DynaOuterClass.SectorSort aSectorSort = aDyna.getSectorSortData();
                SectorSort sectorSort = new SectorSort();
                sectorSort.plateMaxDownInstru = aSectorSort.getMaxDownInstru();
                // The max-down and max-up values are scaled by 100, so 0.0523 becomes 5.23; the
                // other sector fields are copied unchanged.
                sectorSort.plateMaxDownValue = 100.0 * aSectorSort.getMaxDownValue();
                sectorSort.plateMaxDownInstruName = aSectorSort.getMaxDownInstruName();
                sectorSort.plateMaxDownExchang = aSectorSort.getMaxDownExchang();
                sectorSort.plateMaxDown = aSectorSort.getMaxDown();
                sectorSort.plateMaxDownLastPrice = aSectorSort.getMaxDownLastPrice();
                sectorSort.plateMaxUpInstru = aSectorSort.getMaxUpInstru();
                sectorSort.plateMaxUpValue = aSectorSort.getMaxUpValue() * 100.0;
                sectorSort.plateMaxUpInstruName = aSectorSort.getMaxUpInstruName();
                sectorSort.plateMaxUpExchang = aSectorSort.getMaxUpExchang();
                sectorSort.plateMaxUp = aSectorSort.getMaxUp();
                sectorSort.plateMaxUpLastPrice = aSectorSort.getMaxUpLastPrice();
                dg.sectorSort = sectorSort;
            }
        } else {
            SocketLog.debug("handleDynaResponse empty");
        }
        return dg;
    }

    /**
     * Keeps only trading day, time and last price from the first record, and returns null when
     * there is none.
     */
    public static DynaQuotation.PreData toPreDynaData(Service.ResponseDyna rd) {
        DynaQuotation.PreData data = null;
        if (rd.getDynaDataCount() > 0) {
            data = new DynaQuotation.PreData();
            DynaOuterClass.Dyna aDynaPre = rd.getDynaData(0);
            data.tradingDay = aDynaPre.getTradingDay();
            data.time = aDynaPre.getTime();
            data.lastPrice = aDynaPre.getLastPrice();
        }else {
            SocketLog.debug("handleDynaPreStockResponse empty");
        }
        return data;
    }

    /**
     * Same three-field extraction as toPreDynaData, but into a PostData.
     */
    public static DynaQuotation.PostData toPostDynaData(Service.ResponseDyna rd) {
        DynaQuotation.PostData data = null;
        if (rd.getDynaDataCount() > 0) {
            data = new DynaQuotation.PostData();
            DynaOuterClass.Dyna aPostDyna = rd.getDynaData(0);
            data.tradingDay = aPostDyna.getTradingDay();
            data.time = aPostDyna.getTime();
            data.lastPrice = aPostDyna.getLastPrice();
        }else {
            SocketLog.debug("handleDynaPreStockResponse empty");
        }
        return data;
    }

    /**
     * Converts every tick in server order, one Tick per record, and never returns null.
     */
    public static List<Tick> toTicks(Service.ResponseTick rt) {

        List<Tick> tickList = new ArrayList<>();

        if (rt.getTickDataCount() > 0) {
            for (TickOuterClass.Tick aTick : rt.getTickDataList()) {
                Tick tick = new Tick();
                tick.id = aTick.getID();
                tick.time = aTick.getTime();
                tick.price = aTick.getPrice();
                tick.volume = aTick.getVolume();
                tick.property = aTick.getProperty();

                tickList.add(tick);
            }
        } else {
            SocketLog.debug("handleTickResponse empty");
        }
        return tickList;
    }

    /**
     * @param rm 收到的信息
     * @return mmp总数据
     */
    public static Mmp toMmp(Service.ResponseMmp rm) {
        // Only the first record is used. Buy and sell sides become separate lists of levels named
        // "1", "2" and so on by position.
        Mmp mmpData = null;

        if (rm.getMmpDataCount() > 0) {
            mmpData = new Mmp();
            DynaOuterClass.Mmp aMmp = rm.getMmpData(0);
            mmpData.time = aMmp.getTime();
            List<Mmp.Data> buyDatas = new ArrayList<>();
            for (int i = 0; i < aMmp.getBuyPriceCount(); i++) {
                Mmp.Data buyData = new Mmp.Data();
                buyData.isBuy = true;
                buyData.name = String.valueOf(i + 1);
                buyData.price = aMmp.getBuyPrice(i);
                // Volumes are matched to prices by index, and a price without a volume gets 0.
                // Five buy prices with three volumes give levels 4 and 5 zero volume, and volumes
                // beyond the price count are ignored.
                if (aMmp.getBuyVolumeCount() > i) {
                    buyData.volume = aMmp.getBuyVolume(i);
                } else {
                    buyData.volume = 0;
                }
                buyDatas.add(buyData);
            }

            List<Mmp.Data> sellDatas = new ArrayList<>();
            // The sell side follows the buy-side rules, with level numbering restarting at 1.
            for (int i = 0; i < aMmp.getSellPriceCount(); i++) {
                Mmp.Data sellData = new Mmp.Data();
                sellData.isBuy = false;
                sellData.name = String.valueOf(i + 1);
                sellData.price = aMmp.getSellPrice(i);
                if (aMmp.getSellVolumeCount() > i) {
                    sellData.volume = aMmp.getSellVolume(i);
                } else {
                    sellData.volume = 0;
                }

                sellDatas.add(sellData);
            }
            mmpData.buyDatas = buyDatas;
            mmpData.sellDatas = sellDatas;
        } else {
            SocketLog.debug("handleMmpResponse empty");
        }
        return mmpData;
    }

    /**
     * Builds the same Mmp shape as toMmp from the first Level2 record, with the same index
     * matching, zero-volume fill and null on an empty response.
     */
    public static Mmp toMmpFromLevel2(Service.ResponseLevel2 r2) {
        Mmp result = null;
        if (r2.getLevel2DataCount() > 0) {
            result = new Mmp();
            Level2OuterClass.Level2 aLevel2 = r2.getLevel2Data(0);
            result.time = aLevel2.getTime();
            List<Mmp.Data> buyDatas = new ArrayList<>();
            for (int i = 0; i < aLevel2.getBuyPriceCount(); i++) {
                Mmp.Data data = new Mmp.Data();
                data.isBuy = true;
                data.name = String.valueOf(i + 1);
                data.price = aLevel2.getBuyPrice(i);
                if (aLevel2.getBuyVolumeCount() > i) {
                    data.volume = aLevel2.getBuyVolume(i);
                } else {
                    data.volume = 0;
                }
                buyDatas.add(data);
            }

            List<Mmp.Data> sellDatas = new ArrayList<>();
            for (int i = 0; i < aLevel2.getSellPriceCount(); i++) {
                Mmp.Data aData = new Mmp.Data();
                aData.isBuy = false;
                aData.name = String.valueOf(i + 1);
                aData.price = aLevel2.getSellPrice(i);
                if (aLevel2.getSellVolumeCount() > i) {
                    aData.volume = aLevel2.getSellVolume(i);
                } else {
                    aData.volume = 0;
                }

                sellDatas.add(aData);
            }
            result.buyDatas = buyDatas;
            result.sellDatas = sellDatas;
        }else{
            SocketLog.debug("handleMmpLevel2Response empty");
        }
        return result;
    }

    public static Broker toBroker(Service.ResponseBrokerRow brd) {
        Broker broker = null;

        // Only the first broker row is converted; bid rows become buyDatas and ask rows become
        // sellDatas.
        if (brd.getBrokerRowDataCount() > 0) {
            Brokerrow.BrokerRow aBroker = brd.getBrokerRowData(0);
            broker = new Broker();
            broker.id = aBroker.getID();
            broker.time = aBroker.getTime();
            broker.tradingDay = aBroker.getTradingDay();
            List<Broker.Data> buyDatas = new ArrayList<>();
            for (int i = 0; i < aBroker.getBidRowIDCount(); i++) {
                Broker.Data data = new Broker.Data();
                data.isBuy = true;
                data.rowID = aBroker.getBidRowID(i);
                // Names are matched to row IDs by index, and a missing name becomes an empty
                // string rather than null.
                if (aBroker.getBidRowNameCount() > i) {
                    data.rowName = aBroker.getBidRowName(i);
                } else {
                    data.rowName = "";
                }

                buyDatas.add(data);
            }

            List<Broker.Data> sellDatas = new ArrayList<>();
            for (int i = 0; i < aBroker.getAskRowIDCount(); i++) {
                Broker.Data data = new Broker.Data();
                data.isBuy = false;
                data.rowID = aBroker.getAskRowID(i);
                if (aBroker.getAskRowNameCount() > i) {
                    data.rowName = aBroker.getAskRowName(i);
                } else {
                    data.rowName = "";
                }
                sellDatas.add(data);
            }

            broker.buyDatas = buyDatas;
            broker.sellDatas = sellDatas;
        } else {
            SocketLog.debug("handleBrokerResponse empty");
        }
        return broker;
    }


    /**
     * Bars keep server order, and each bar's preClose is the previous bar's close. Closes 10.0
     * then 10.5 give the second bar a preClose of 10.0, while the first bar keeps the
     * FdzqQuotation default.
     */
    public static List<FdzqQuotation> toKlines(Service.ResponseKline rk) {
        List<FdzqQuotation> quotations = new ArrayList<>();

        if (rk.getKlineDataCount() > 0) {
            // NaN marks that no bar has been seen yet; a bar whose close is itself NaN therefore
            // leaves the next bar's preClose unset.
            double preClose = Double.NaN;
            for (KlineOuterClass.Kline aKline : rk.getKlineDataList()) {
                FdzqQuotation aFQ = new FdzqQuotation();
                aFQ.time = aKline.getTime();
                aFQ.open = aKline.getOpen();
                aFQ.close = aKline.getClose();
                aFQ.high = aKline.getHigh();
                aFQ.low = aKline.getLow();
                aFQ.volumn = aKline.getVolume();
                aFQ.amount = aKline.getAmount();

                if (!Double.isNaN(preClose)) {
                    aFQ.preClose = preClose;
                }
                preClose = aFQ.close;
                quotations.add(aFQ);
            }
        }else{
            SocketLog.debug("handleKLineResponse empty");
        }
        return quotations;
    }

    /**
     * Minute records carry running totals of amount and volume, and this turns them into
     * per-minute values by subtracting the previous record's totals.
     */
    public static List<FdzqQuotation> toMinQuotations(Service.ResponseMin rm) {
        List<FdzqQuotation> quotations = new ArrayList<>();
        int count = rm.getMinDataCount();

        if (count > 0) {

            for (int i = 0; i < count; i++) {
                MinOuterClass.Min aMin = rm.getMinData(i);
                FdzqQuotation fdzqQuotation = new FdzqQuotation();
                fdzqQuotation.time = aMin.getTime();
                fdzqQuotation.close = aMin.getPrice();
                fdzqQuotation.totalAmount = aMin.getAmount();
                fdzqQuotation.totalVolumn = aMin.getVolume();
                // The average is the running amount divided by the running volume; a NaN quotient
                // falls back to the close price.
                double avg = fdzqQuotation.totalAmount / fdzqQuotation.totalVolumn;
                if (Double.isNaN(avg)) {
                    fdzqQuotation.avg = fdzqQuotation.close;
                } else {
                    fdzqQuotation.avg = avg;
                }

                // The first minute has no predecessor, so its own totals are its per-minute values
                // and preClose stays at its default. Running volumes 100 then 250 give the second
                // minute a volumn of 150.
                if (i == 0) {
                    fdzqQuotation.volumn = aMin.getVolume();
                    fdzqQuotation.amount = aMin.getAmount();
                } else {
                    // quotations.get(i - 1) is the previous minute because each pass adds exactly
                    // one element, at index i.
                    fdzqQuotation.volumn = aMin.getVolume() - quotations.get(i - 1).totalVolumn;
                    fdzqQuotation.amount = aMin.getAmount() - quotations.get(i - 1).totalAmount;
                    fdzqQuotation.preClose = quotations.get(i - 1).close;
                }

                quotations.add(fdzqQuotation);
            }

        } else {
            SocketLog.debug("handleMinResponse empty");
        }
        return quotations;
    }

    /**
     * Given a previously sent request, returns a copy that turns its subscription off. It returns
     * null when the message ID has no case below or the request was not subscribed, and malformed
     * body bytes raise InvalidProtocolBufferException.
     */
    public static BaseProto.BaseMsg toUnsubscribeMsg(BaseProto.BaseMsg msg) throws InvalidProtocolBufferException {
        BaseProto.BaseMsg unsubMsg = null;
        ByteString unsubData = null;
        // Each case decodes the body bytes as the request type that matches the header's message
        // ID.
        switch (msg.getHead().getMsgID()) {
            case Msg_Quotation_ReqStatic:
                Service.RequestStatic request = Service.RequestStatic.parseFrom(msg.getBody().getMsgData());
                // Only a request with SubOn gets an unsubscribe body; all its other fields are
                // kept and only the sub flag becomes SubOff.
                if (request.getSub() == Service.SubType.SubOn) {
                    unsubData = request.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqStatistics:
                Service.RequestStatistics requestStatistics = Service.RequestStatistics.parseFrom(msg.getBody().getMsgData());
                if (requestStatistics.getSub() == Service.SubType.SubOn) {
                    unsubData = requestStatistics.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqDyna:
                Service.RequestDyna requestDyna = Service.RequestDyna.parseFrom(msg.getBody().getMsgData());
                if (requestDyna.getSub() == Service.SubType.SubOn) {
                    unsubData = requestDyna.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqKline:
                Service.RequestKline requestKline = Service.RequestKline.parseFrom(msg.getBody().getMsgData());
                if (requestKline.getSub() == Service.SubType.SubOn) {
                    unsubData = requestKline.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqTick:
                Service.RequestTick requestTick = Service.RequestTick.parseFrom(msg.getBody().getMsgData());
                if (requestTick.getSub() == Service.SubType.SubOn) {
                    unsubData = requestTick.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqKlineIndicat:
                Service.RequestKlineIndicat requestKlineIndicat = Service.RequestKlineIndicat.parseFrom(msg.getBody().getMsgData());
                if (requestKlineIndicat.getSub() == Service.SubType.SubOn) {
                    unsubData = requestKlineIndicat.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqMin:
                Service.RequestMin requestMin = Service.RequestMin.parseFrom(msg.getBody().getMsgData());
                if (requestMin.getSub() == Service.SubType.SubOn) {
                    unsubData = requestMin.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqMMP:
                Service.RequestMmp requestMmp = Service.RequestMmp.parseFrom(msg.getBody().getMsgData());
                if (requestMmp.getSub() == Service.SubType.SubOn) {
                    unsubData = requestMmp.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqBrokerRow:
                Service.RequestBrokerRow requestBrokerRow = Service.RequestBrokerRow.parseFrom(msg.getBody().getMsgData());
                if (requestBrokerRow.getSub() == Service.SubType.SubOn) {
                    unsubData = requestBrokerRow.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqLevel2:
                Service.RequestLevel2 requestLevel2 = Service.RequestLevel2.parseFrom(msg.getBody().getMsgData());
                if (requestLevel2.getSub() == Service.SubType.SubOn) {
                    unsubData = requestLevel2.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqInstrumentStatus:
                Service.RequestInstStatus requestInstStatus = Service.RequestInstStatus.parseFrom(msg.getBody().getMsgData());
                if (requestInstStatus.getSub() == Service.SubType.SubOn) {
                    unsubData = requestInstStatus.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqInstrumentList:
                Service.RequestInstrumentList requestInstrumentList = Service.RequestInstrumentList.parseFrom(msg.getBody().getMsgData());
                if (requestInstrumentList.getSub() == Service.SubType.SubOn) {
                    unsubData = requestInstrumentList.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            // The pre- and post-market dyna messages decode the same RequestDyna body as the plain
            // dyna request.
            case Msg_Quotation_ReqDynaPre:
                Service.RequestDyna requestDynaPre = Service.RequestDyna.parseFrom(msg.getBody().getMsgData());
                if (requestDynaPre.getSub() == Service.SubType.SubOn) {
                    unsubData = requestDynaPre.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
            case Msg_Quotation_ReqDynaPost:
                Service.RequestDyna requestDynaPost = Service.RequestDyna.parseFrom(msg.getBody().getMsgData());
                if (requestDynaPost.getSub() == Service.SubType.SubOn) {
                    unsubData = requestDynaPost.toBuilder().setSub(Service.SubType.SubOff).build().toByteString();
                }
                break;
        }
        // The new message keeps the original request ID and message ID and carries only the
        // rebuilt body.
        if (unsubData != null) {
            unsubMsg = MessageFactory.create(msg.getHead().getReqID(), msg.getHead().getMsgID(), unsubData);
        }
        return unsubMsg;

    }

}
