/*
 * Decodes quotation responses that arrive as BaseMsg envelopes and hands each converted result to
 * one overridable hook. onReceiveMessage first asks isShouldProcess whether to handle the message,
 * then picks the protobuf response type from the head's message ID and parses the body bytes. When
 * the result is ErrServiceOK and the sub type is not SubOff, it converts the response through
 * ResponseConverter and calls the matching hook with the stock taken from the MessageFactory. A
 * non-OK result, or any Throwable thrown while parsing, converting or running a hook, goes to
 * onErrorMessage. The hooks are empty here, so subclasses choose which kinds they handle, and the
 * optional reqId narrows handling to one request.
 */
package com.lorneza.socketprovider.handler;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;
import com.lorneza.socketprovider.MessageFactory;
import com.lorneza.socketprovider.ResponseConverter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

/**
 * onReceiveMessage is final, so subclasses change behaviour only through isShouldProcess,
 * onErrorMessage and the protected hooks.
 */
public class BaseQuoteHandler implements MessageListener2 {

    /**
     * Null accepts messages for every request ID; once set, the default isShouldProcess admits
     * only messages whose head carries this request ID.
     */
    private Integer reqId = null;

    /**
     * Passing null turns the filter off again; the field is read for every incoming message, so
     * set it before responses for the request can arrive.
     */
    public void setReqId(Integer reqId) {
        this.reqId = reqId;
    }

    /**
     * Default filter: true when no reqId is set or when the head's request ID equals it, e.g.
     * reqId 12 admits a head with ReqID 12 and drops one with ReqID 13. An override decides alone,
     * so reqId has an effect only if the override consults it.
     */
    public boolean isShouldProcess(MessageFactory messageFactory, BaseProto.BaseMsg baseMsg) {
        return reqId == null || baseMsg.getHead().getReqID() == reqId;
    }

    @Override
    public final void onReceiveMessage(MessageFactory messageFactory, BaseProto.BaseMsg baseMsg) {
        // One local per response type; dyna is reused by the Dyna, DynaPre and DynaPost cases
        // because all three bodies parse as ResponseDyna.
        Service.ResponseStatic rs;
        Service.ResponseStatistics statistics;
        Service.ResponseDyna dyna;
        Service.ResponseInstrumentList instruments;
        Service.ResponseInstStatus insStatus;
        Service.ResponseTick tick;
        Service.ResponseMmp mmp;
        Service.ResponseLevel2 level2;
        Service.ResponseBrokerRow broker;
        Service.ResponseKline kline;
        Service.ResponseMin min;

        try {
            // The stock is read before filtering and is null when no MessageFactory is passed, so
            // every hook must accept a null stock.
            Stock stock = messageFactory != null ? messageFactory.getStock() : null;

            // Filtered messages return quietly, with neither a hook nor onErrorMessage called.
            if(!isShouldProcess(messageFactory, baseMsg)) return;

            // Message IDs without a case below fall out of the switch with no callback and no
            // error.
            switch (baseMsg.getHead().getMsgID()) {
                case Msg_Quotation_RspStatic:
                    rs = Service.ResponseStatic.parseFrom(baseMsg.getBody().getMsgData());
                    if(rs.getResult() == Service.ServiceError.ErrServiceOK) {
                        // A SubOff response is accepted silently: it is neither delivered to a
                        // hook nor treated as an error.
                        if(rs.getSub() != Service.SubType.SubOff) {
                            onStatic(stock, ResponseConverter.toStatic(rs));
                        }
                    } else {
                        // The whole BaseMsg is passed on, so the error handler can inspect the
                        // head and body itself.
                        onErrorMessage(messageFactory, baseMsg);
                    }
                    break;
                case Msg_Quotation_RspStatistics:
                    statistics = Service.ResponseStatistics.parseFrom(baseMsg.getBody().getMsgData());
                    if(statistics.getResult() == Service.ServiceError.ErrServiceOK) {
                        if(statistics.getSub() != Service.SubType.SubOff) {
                            onStatistics(stock, ResponseConverter.toStatistics(statistics));
                        }
                    } else {
                        onErrorMessage(messageFactory, baseMsg);
                    }
                    break;
                case Msg_Quotation_RspDyna:
                    dyna = Service.ResponseDyna.parseFrom(baseMsg.getBody().getMsgData());
                    if(dyna.getResult() == Service.ServiceError.ErrServiceOK) {
                        if(dyna.getSub() != Service.SubType.SubOff) {
                            // Unlike the other conversions, the dyna conversion also receives the
                            // stock.
                            onDyna(stock, ResponseConverter.toDynaQuotation(dyna, stock));
                        }
                    } else {
                        onErrorMessage(messageFactory, baseMsg);
                    }
                    break;
                // Pre and post data share the ResponseDyna wire type and differ only in the
                // converter used and the hook called.
                case Msg_Quotation_RspDynaPre:
                    dyna = Service.ResponseDyna.parseFrom(baseMsg.getBody().getMsgData());
                    if(dyna.getResult() == Service.ServiceError.ErrServiceOK) {
                        if(dyna.getSub() != Service.SubType.SubOff) {
                            onDynaPre(stock, ResponseConverter.toPreDynaData(dyna));
                        }
                    } else {
                        onErrorMessage(messageFactory, baseMsg);
                    }
                    break;
                case Msg_Quotation_RspDynaPost:
                    dyna = Service.ResponseDyna.parseFrom(baseMsg.getBody().getMsgData());
                    if(dyna.getResult() == Service.ServiceError.ErrServiceOK) {
                        if(dyna.getSub() != Service.SubType.SubOff) {
                            onDynaPost(stock, ResponseConverter.toPostDynaData(dyna));
                        }
                    } else {
                        onErrorMessage(messageFactory, baseMsg);
                    }
                    break;
                case Msg_Quotation_RspTick:
                    tick = Service.ResponseTick.parseFrom(baseMsg.getBody().getMsgData());
                    if(tick.getResult() == Service.ServiceError.ErrServiceOK) {
                        if(tick.getSub() != Service.SubType.SubOff) {
                            onTick(stock, ResponseConverter.toTicks(tick));
                        }
                    } else {
                        onErrorMessage(messageFactory, baseMsg);
                    }
                    break;
                case Msg_Quotation_RspMMP:
                    mmp = Service.ResponseMmp.parseFrom(baseMsg.getBody().getMsgData());
                    if(mmp.getResult() == Service.ServiceError.ErrServiceOK) {
                        if(mmp.getSub() != Service.SubType.SubOff) {
                            onMmp(stock, ResponseConverter.toMmp(mmp));
                        }
                    } else {
                        onErrorMessage(messageFactory, baseMsg);
                    }
                    break;
                case Msg_Quotation_RspLevel2:
                    level2 = Service.ResponseLevel2.parseFrom(baseMsg.getBody().getMsgData());
                    if(level2.getResult() == Service.ServiceError.ErrServiceOK) {
                        if(level2.getSub() != Service.SubType.SubOff) {
                            // Level2 responses become the same Mmp type as RspMMP but reach a
                            // separate hook, so a subclass can tell the two sources apart.
                            onLevel2(stock, ResponseConverter.toMmpFromLevel2(level2));
                        }
                    } else {
                        onErrorMessage(messageFactory, baseMsg);
                    }
                    break;
                case Msg_Quotation_RspBrokerRow:
                    broker = Service.ResponseBrokerRow.parseFrom(baseMsg.getBody().getMsgData());
                    if(broker.getResult() == Service.ServiceError.ErrServiceOK) {
                        if(broker.getSub() != Service.SubType.SubOff) {
                            onBrokerRow(stock, ResponseConverter.toBroker(broker));
                        }
                    } else {
                        onErrorMessage(messageFactory, baseMsg);
                    }
                    break;
                case Msg_Quotation_RspKline:
                    kline = Service.ResponseKline.parseFrom(baseMsg.getBody().getMsgData());
                    if(kline.getResult() == Service.ServiceError.ErrServiceOK) {
                        if(kline.getSub() != Service.SubType.SubOff) {
                            // The period is recovered from the request the factory holds; with no
                            // factory, no request, or a request that is not a RequestKline, the
                            // hook gets a null period alongside the bars.
                            final Service.RequestKline request = messageFactory == null || messageFactory.getRequest() == null || !(messageFactory.getRequest() instanceof Service.RequestKline) ?
                                    null : (Service.RequestKline)messageFactory.getRequest();
                            onKlineDatas(stock, request != null ? request.getPeriod() : null, ResponseConverter.toKlines(kline));
                        }
                    } else {
                        onErrorMessage(messageFactory, baseMsg);
                    }
                    break;
                case Msg_Quotation_RspMin:
                    min = Service.ResponseMin.parseFrom(baseMsg.getBody().getMsgData());
                    if(min.getResult() == Service.ServiceError.ErrServiceOK) {
                        if(min.getSub() != Service.SubType.SubOff) {
                            onMinDatas(stock, ResponseConverter.toMinQuotations(min));
                        }
                    } else {
                        onErrorMessage(messageFactory, baseMsg);
                    }
                    break;
                case Msg_Quotation_RspInstrumentList:
                    instruments = Service.ResponseInstrumentList.parseFrom(baseMsg.getBody().getMsgData());
                    if(instruments.getResult() == Service.ServiceError.ErrServiceOK) {
                        if(instruments.getSub() != Service.SubType.SubOff) {
                            onInstrumentList(stock, ResponseConverter.toInstrumentList(instruments));
                        }
                    } else {
                        onErrorMessage(messageFactory, baseMsg);
                    }
                    break;
                case Msg_Quotation_RspInstrumentStatus:
                    insStatus = Service.ResponseInstStatus.parseFrom(baseMsg.getBody().getMsgData());
                    if(insStatus.getResult() == Service.ServiceError.ErrServiceOK) {
                        if(insStatus.getSub() != Service.SubType.SubOff) {
                            onInstrumentStatus(stock, ResponseConverter.toInstStatusType(insStatus));
                        }
                    } else {
                        onErrorMessage(messageFactory, baseMsg);
                    }
                    break;
            }
        } catch (Throwable e) {
            // Any Throwable, such as InvalidProtocolBufferException from parseFrom, a converter
            // failure or an exception inside a subclass hook, is printed and reported through
            // onErrorMessage instead of reaching the caller.
            ThrowableExtension.printStackTrace(e);
            onErrorMessage(messageFactory, baseMsg);
        }
    }

    /**
     * Receives the original message both for non-OK results and when handling threw, so an
     * override should not assume the body parses.
     */
    @Override
    public void onErrorMessage(MessageFactory messageFactory, BaseProto.BaseMsg baseMsg){}
    /**
     * Each hook runs synchronously inside onReceiveMessage, once per accepted response, and its
     * stock argument may be null.
     */
    protected void onStatic(Stock stock, Stock.Static aStatic) {}
    protected void onStatistics(Stock stock, Stock.Statistics statistics) {}
    protected void onDyna(Stock stock, DynaQuotation stockDyna) {}
    protected void onDynaPre(Stock stock, DynaQuotation.PreData preData) {}
    protected void onDynaPost(Stock stock, DynaQuotation.PostData postData) {}
    protected void onTick(Stock stock, List<Tick> ticks) {}
    protected void onMmp(Stock stock, Mmp mmp) {}
    protected void onLevel2(Stock stock, Mmp mmp) {}
    protected void onBrokerRow(Stock stock, Broker broker) {}
    /**
     * periodType is null when the originating request could not be recovered as a RequestKline.
     */
    protected void onKlineDatas(Stock stock, Service.PeriodType periodType, List<FdzqQuotation> datas) {}
    protected void onMinDatas(Stock stock, List<FdzqQuotation> datas) {}
    protected void onInstrumentList(Stock stock, List<String> instrumentList) {}
    protected void onInstrumentStatus(Stock stock, int instrumentStatus) {}

}
