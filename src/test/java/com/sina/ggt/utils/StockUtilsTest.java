/*
 * Pins down the StockUtils rules for strings and Stock objects: index codes in short or long form
 * and in any case, exchange aliases, which A-share entries isHsNotHGT rejects, and how fromJson
 * builds a Stock from a web action's JSON. A small helper builds Stock objects with only market,
 * symbol and exchange set.
 */
package com.sina.ggt.utils;

import com.lorneza.data.Stock;
import com.sina.ggt.support.webview.ActionInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stock code and exchange rules the quote screens route by. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockUtilsTest {

    private static Stock stock(String market, String symbol, String exchange) {
        Stock stock = new Stock();
        stock.market = market;
        stock.symbol = symbol;
        stock.exchange = exchange;
        return stock;
    }

    @Test
    public void indexCodesMatchShortAndLongFormsIgnoringCase() {
        assertTrue(StockUtils.isHKIndex("hkhsi"));
        assertTrue(StockUtils.isHKIndex("HKINDEXHSCEI"));
        assertFalse(StockUtils.isHKIndex("hk00700"));
        assertTrue(StockUtils.isUSIndex("USINDEXIXIC"));
        assertFalse(StockUtils.isUSIndex("usAAPL"));
        assertTrue(StockUtils.isHZIndex("FHSI"));
    }

    @Test
    public void exchangesAreRecognisedByTheirAliases() {
        assertTrue(StockUtils.isUsExchange("nasdaq"));
        assertTrue(StockUtils.isHkExchange("HKSE"));
        assertTrue(StockUtils.isShExchange("sha"));
        assertTrue(StockUtils.isSzExchange("SZA"));
        assertFalse(StockUtils.isSzExchange("SH"));
    }

    @Test
    public void aShareIndexesAndStocksWithoutExchangeAreNotTradableThroughHsgt() {
        // 000001 on SHA and 399001 on SZA are expected to be treated as indexes, and an empty
        // exchange counts the same way. Only the plain stock 600000 on SHA comes out false.
        assertTrue(StockUtils.isHsNotHGT(stock("sh", "000001", "SHA")));
        assertTrue(StockUtils.isHsNotHGT(stock("sz", "399001", "SZA")));
        assertTrue(StockUtils.isHsNotHGT(stock("sh", "600000", "")));
        assertFalse(StockUtils.isHsNotHGT(stock("sh", "600000", "SHA")));
        // isFuExchange is true for market COMEX even with an empty exchange.
        assertTrue(StockUtils.isFuExchange(stock("COMEX", "GC", "")));
    }

    @Test
    public void stockFromWebActionTakesOnlyTheGivenKeys() throws Exception {
        ActionInfo info = new ActionInfo();
        info.data = new JSONObject("{\"symbol\":\"00700\",\"market\":\"hk\",\"lastPrice\":\"301.2\"}");
        // The price string 301.2 arrives as a double in dynaQuotation, while name stays null
        // because the JSON has no such key.
        Stock stock = StockUtils.fromJson(info);
        assertEquals("hk00700", stock.getMarketCode());
        assertEquals(301.2, stock.dynaQuotation.lastPrice, 1e-9);
        assertEquals(null, stock.name);
        // isStockSame matches this stock against one that also carries exchange HKEX, so a missing
        // exchange does not stop the match.
        assertTrue(StockUtils.isStockSame(stock, stock("hk", "00700", "HKEX")));
    }

    @Test
    public void stockFromWebActionWithAnEmptyPriceKeepsTheOtherKeys() throws Exception {
        ActionInfo info = new ActionInfo();
        info.data = new JSONObject("{\"symbol\":\"600000\",\"market\":\"sh\",\"lastPrice\":\"\"}");
        Stock stock = StockUtils.fromJson(info);
        assertEquals("sh600000", stock.getMarketCode());
        // An empty lastPrice leaves dynaQuotation null instead of failing, and symbol and market
        // still form sh600000.
        assertEquals(null, stock.dynaQuotation);
    }
}
