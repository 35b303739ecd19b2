/*
 * Feeds SocketMessage frames straight to MessageListener2.onReceiveMessage and records what
 * reaches each overridden hook. A frame holds newline-separated key=value lines, and in these
 * cases the key decides the hook: tzymsg_status goes to onMarketStatus, an s_ prefix to
 * onSimpleQuotePrice, new_all_changepercent_up to onUpRankList, and a bare market code to
 * onQuotePrice. A line that fails to parse is dropped while later lines still arrive.
 */
package com.nortevio.ngt.quotation.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.UpDownRank;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MessageListener2Test {

    /**
     * All hook arguments go into one list, so indexes follow arrival order.
     */
    private static class Recorder extends MessageListener2 {
        final List<Object> received = new ArrayList<>();

        @Override
        protected void onMarketStatus(MarketStatus marketStatus) {
            received.add(marketStatus);
        }

        @Override
        protected void onQuotePrice(LongQuotation longQuotation) {
            received.add(longQuotation);
        }

        @Override
        protected void onSimpleQuotePrice(Quotation quotation) {
            received.add(quotation);
        }

        @Override
        protected void onUpRankList(List<UpDownRank> list) {
            received.add(list);
        }
    }

    @Test
    public void eachLineOfAFrameReachesTheHookOfItsType() {
        Recorder recorder = new Recorder();
        recorder.onReceiveMessage(SocketMessage.create(
                "tzymsg_status=CLOSE_MARKET\n"
                        + "s_sz000001=平安银行,11.00,0.50,4.76,1000,11000\n"
                        + "new_all_changepercent_up=sh600000,浦发银行,10.00,10.01;sz000002,万科A,9.90,9.98"));
        assertEquals(MarketStatus.CLOSE_MARKET, recorder.received.get(0));
        Quotation simple = (Quotation) recorder.received.get(1);
        assertEquals("sz000001", simple.getMarketCode());
        // close is 10.5, which is the price 11.00 minus the change 0.50.
        assertEquals(10.5f, simple.close, 1e-4);
        @SuppressWarnings("unchecked")
        List<UpDownRank> ranks = (List<UpDownRank>) recorder.received.get(2);
        assertEquals(2, ranks.size());
        // The code is kept without its sz market prefix.
        assertEquals("000002", ranks.get(1).code);
        assertEquals(9.98, ranks.get(1).upDownPercent, 1e-9);
    }

    @Test
    public void fullQuoteReadsLevelsDateAndState() {
        Recorder recorder = new Recorder();
        StringBuilder line = new StringBuilder("sh600000=浦发银行,10.10,10.00,10.20,10.30,9.90,10.19,10.20,5000,51000");
        // Appends 20 fields alternating volume and price: odd i gives 100*i and even i gives
        // "10."+i, so i=1 is 100, i=2 is 10.2, and i=19 is 1900, the volume of the tenth pair,
        // which is sell level 5.
        for (int i = 1; i <= 20; i++) {
            line.append(',').append(i % 2 == 1 ? String.valueOf(100 * i) : "10." + i);
        }
        // Date, time and trading state follow the levels.
        line.append(",2026-12-17,10:30:00,SUSPENSION_1H");
        recorder.onReceiveMessage(SocketMessage.create(line.toString()));
        LongQuotation quote = (LongQuotation) recorder.received.get(0);
        assertEquals(100, quote.buyVolumn1, 0);
        assertEquals(10.2f, quote.buyPrice1, 1e-4);
        assertEquals(1900, quote.sellVolumn5, 0);
        assertEquals(0.2f, quote.upDown, 1e-4);
        assertEquals(Quotation.STATE.SUSPENSION_1H, quote.state);
        // The hour comes from the 10:30:00 time field.
        assertEquals(10, quote.getDateTime().getHourOfDay());
    }

    @Test
    public void malformedLineIsSkipped() {
        Recorder recorder = new Recorder();
        // "abc" where a number is expected breaks the first line; the status line after it is
        // still delivered.
        recorder.onReceiveMessage(SocketMessage.create("s_sh600000=浦发银行,abc\ntzymsg_status=HOLIDAY"));
        assertEquals(1, recorder.received.size());
        assertEquals(MarketStatus.HOLIDAY, recorder.received.get(0));
        // fromValue gives null for unknown text rather than throwing.
        assertNull(MarketStatus.fromValue("nonsense"));
    }
}
