/*
 * Robolectric tests for StockCache backed by ActiveAndroid, which registers the four stock model
 * classes before each test and is disposed after it. The tests check three things: two stocks
 * whose market differs only in case share one cached object. A stock stored through the DAOs, with
 * statistics and a quotation, fills a new incoming stock while the incoming status is kept. A
 * stock with no exchange is cached but never written or loaded.
 */
package com.lorneza.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.lorneza.db.dao.QuotationDao;
import com.lorneza.db.dao.StatisticsDao;
import com.lorneza.db.dao.StockDao;
import com.lorneza.db.model.MDynaQuotation;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStatistics;
import com.lorneza.db.model.MStock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockCacheTest {

    @Before
    public void setUp() {
        // the stock tables as the app's DatabaseContentProvider registers them
        ActiveAndroid.initialize(new Configuration.Builder(RuntimeEnvironment.getApplication())
                .addModelClasses(MStock.class, MStatic.class, MStatistics.class, MDynaQuotation.class).create());
    }

    @After
    public void tearDown() {
        // Paired with setUp's initialize, so each test opens and closes its own ActiveAndroid
        // setup.
        ActiveAndroid.dispose();
    }

    /**
     * Sets only the three key fields; name, status, statistics and quotation stay at their
     * defaults.
     */
    private static Stock stock(String market, String symbol, String exchange) {
        Stock stock = new Stock();
        stock.market = market;
        stock.symbol = symbol;
        stock.exchange = exchange;
        return stock;
    }

    @Test
    public void cacheKeepsOneStockPerMarketCodeIgnoringCase() {
        StockCache cache = new StockCache();
        Stock first = cache.cacheStock(stock("SH", "600000", "SHA"));
        // Only the market's case differs ("SH" vs "sh"), so assertSame passes only if the cache
        // matches markets ignoring case and returns the first object.
        Stock second = cache.cacheStock(stock("sh", "600000", "SHA"));
        assertSame(first, second);
    }

    @Test
    public void cachedStockStartsFromTheStoredRowAndTakesTheNewFields() {
        Stock stored = stock("HK", "00700", "HKEX");
        stored.name = "腾讯控股";
        // save returns the stored MStock row, and the statistics and quotation are saved against
        // that row. The stored stock therefore has all three parts.
        MStock row = new StockDao().save(stored);
        Stock.Statistics statistics = new Stock.Statistics();
        statistics.preClosePrice = 320.5;
        new StatisticsDao().save(row, statistics);
        DynaQuotation dyna = new DynaQuotation();
        dyna.lastPrice = 321.0;
        new QuotationDao().save(row, dyna);

        // The incoming stock carries only its keys and status 3. The asserts show name,
        // preClosePrice 320.5 and lastPrice 321.0 coming from storage, while status 3 comes from
        // the incoming object.
        Stock incoming = stock("HK", "00700", "HKEX");
        incoming.status = 3;
        Stock cached = new StockCache().cacheStock(incoming);

        assertEquals("腾讯控股", cached.name);
        assertEquals(3, cached.status);
        assertEquals(320.5, cached.statistics.preClosePrice, 1e-9);
        assertEquals(321.0, cached.dynaQuotation.lastPrice, 1e-9);
    }

    @Test
    public void stockWithoutExchangeIsCachedButNotStored() {
        StockCache cache = new StockCache();
        Stock noExchange = stock("SZ", "000001", null);
        // With a null exchange, the same object comes back, yet after saveStock neither the DAO
        // nor loadStock finds a row for SZ 000001.
        assertSame(noExchange, cache.cacheStock(noExchange));
        cache.saveStock(noExchange);
        assertNull(new StockDao().find("SZ", "000001"));
        assertNull(cache.loadStock("SZ", "000001"));
    }
}
