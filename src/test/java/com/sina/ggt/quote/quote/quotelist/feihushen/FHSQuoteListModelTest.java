/*
 * Unit tests of the quote list model: the AH premium that a pair's prices and exchange rate give,
 * and the index lists each exchange maps to.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen;

import com.lorneza.data.AhList;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.lorneza.data.type.MarketType;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class FHSQuoteListModelTest {

    @Test
    public void premiumOfHShareOverAShareIsInPercent() {
        AhList ahList = new AhList();
        ahList.rate = "1.25";
        AhList.AhInfo info = new AhList.AhInfo();
        info.hk_stock = stockAt("HKEX", 10.0);
        info.hs_stock = stockAt("SHA", 6.4);
        ahList.list = Collections.singletonList(info);

        // The asserted 25 fits dividing the H price by the rate, 10 / 1.25 = 8, then 8 / 6.4 =
        // 1.25, a 25 percent premium.
        double premium = new FHSQuoteListModel.AhSubObservable(ahList).computPremium(info);

        assertEquals(25.0, premium, 1e-9);
    }

    @Test
    public void indexListPerExchange() {
        assertEquals("HSI", FHSQuoteListModel.Companion.getIndexDataListBy(MarketType.HK.getExchange()).get(0).code);
        assertEquals("399006", FHSQuoteListModel.Companion.getIndexDataListBy(MarketType.CN.getExchange()).get(2).code);
    }

    /**
     * Builds a stock with only an exchange and a last price set.
     */
    private static Stock stockAt(String exchange, double price) {
        Stock stock = new Stock();
        stock.exchange = exchange;
        stock.dynaQuotation = new DynaQuotation();
        stock.dynaQuotation.lastPrice = price;
        return stock;
    }
}
