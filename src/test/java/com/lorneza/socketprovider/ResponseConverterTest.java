/*
 * Plain JUnit tests for ResponseConverter on protobuf quote responses and request messages built
 * with MessageFactory. Minute data is checked for conversion from running totals to per-minute
 * values, and kline bars for taking the prior close. An unsubscribe message is derived from a
 * subscribing request, and a request that never subscribed yields none.
 */
package com.lorneza.socketprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.MinOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.FdzqQuotation;

import org.junit.Test;

import java.util.List;

public class ResponseConverterTest {

    /**
     * Builds one minute entry; the test treats volume and amount as running totals for the day so
     * far.
     */
    private static MinOuterClass.Min min(long time, double price, long volume, double amount) {
        return MinOuterClass.Min.newBuilder().setTime(time).setPrice(price).setVolume(volume).setAmount(amount).build();
    }

    @Test
    public void minuteLinesTurnRunningTotalsIntoPerMinuteValues() {
        // Worked numbers: the second minute's totals 250 and 2575, minus the first's 100 and 1000,
        // give per-minute 150 and 1575. preClose is the prior minute's price, 10.0.
        Service.ResponseMin response = Service.ResponseMin.newBuilder()
                .addMinData(min(1, 10.0, 100, 1000))
                .addMinData(min(2, 10.5, 250, 2575))
                .build();
        List<FdzqQuotation> list = ResponseConverter.toMinQuotations(response);
        // The first minute has no predecessor, so its volume stays 100 as given.
        assertEquals(100, list.get(0).volumn, 0);
        assertEquals(150, list.get(1).volumn, 0);
        assertEquals(1575, list.get(1).amount, 1e-9);
        assertEquals(10.0, list.get(1).preClose, 1e-9);
        // The average divides the running totals, 2575 / 250 = 10.3, not the per-minute 1575 /
        // 150.
        assertEquals(2575 / 250.0, list.get(1).avg, 1e-9);
    }

    @Test
    public void klineBarsTakeThePreviousCloseAsPreClose() {
        Service.ResponseKline response = Service.ResponseKline.newBuilder()
                .addKlineData(KlineOuterClass.Kline.newBuilder().setTime(1).setClose(9.0))
                .addKlineData(KlineOuterClass.Kline.newBuilder().setTime(2).setClose(9.5))
                .build();
        List<FdzqQuotation> list = ResponseConverter.toKlines(response);
        // The first bar has no earlier close, so its preClose stays 0.
        assertEquals(0, list.get(0).preClose, 0);
        assertEquals(9.0, list.get(1).preClose, 1e-9);
    }

    @Test
    public void unsubscribeKeepsRequestIdAndTurnsSubOff() throws Exception {
        Service.RequestDyna dyna = Service.RequestDyna.newBuilder().setInstrument("600000").setMarket("SH")
                .setSub(Service.SubType.SubOn).build();
        // A subscribing dyna request with request ID 1000042, wrapped as the message the
        // unsubscribe is derived from.
        BaseProto.BaseMsg request = MessageFactory.create(1000042L, MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna, dyna.toByteString());

        // The asserts show the head's request ID and message ID kept, and the body re-encoded with
        // SubOff and the same instrument.
        BaseProto.BaseMsg unsub = ResponseConverter.toUnsubscribeMsg(request);

        assertEquals(1000042L, unsub.getHead().getReqID());
        assertEquals(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna, unsub.getHead().getMsgID());
        Service.RequestDyna parsed = Service.RequestDyna.parseFrom(unsub.getBody().getMsgData());
        assertEquals(Service.SubType.SubOff, parsed.getSub());
        assertEquals("600000", parsed.getInstrument());
    }

    @Test
    public void requestThatDidNotSubscribeHasNoUnsubscribe() throws Exception {
        // SubNone marks a one-off request, so there is nothing to cancel and the result is null.
        Service.RequestDyna once = Service.RequestDyna.newBuilder().setSub(Service.SubType.SubNone).build();
        assertNull(ResponseConverter.toUnsubscribeMsg(
                MessageFactory.create(7L, MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna, once.toByteString())));
    }
}
