/*
 * Checks formatting helpers against fixed inputs: audience and hit counts with Chinese units,
 * percentage change, relative day and minute labels, UTC times shown in Beijing time, and a search
 * history read back through the application context. The date tests compare against the current
 * time, so the clocks are aligned before each test. The history test clears the history before and
 * between its cases so earlier state cannot change the result.
 */
package com.sina.ggt.utils;

import android.os.SystemClock;

import com.lorneza.data.Stock;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Number, date and search-history rules the lists and live rooms show. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UtilsRulesTest {

    /** Android's clock (isToday) is set to the real one the dates are made with (Joda). */
    @Before
    public void alignClocks() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @Test
    public void audienceCountsSwitchToTenThousandsAboveNineThousandNineHundredNinetyNine() {
        // Up to 9999 the count shows as it is; 12345 divided by 10000 is 1.2345, shown with one
        // decimal as 1.2万人.
        assertEquals("9999人", Utils.getOnlineNumber(RuntimeEnvironment.getApplication(), 9999));
        assertEquals("1.2万人", Utils.getOnlineNumber(RuntimeEnvironment.getApplication(), 12345));
        // Zero gives the placeholder --人, and 12500 gives 1.25, which is expected here to show as
        // 1.3.
        assertEquals("--人", Utils.parseAudiencesNumber(0));
        assertEquals("1.3万人", Utils.parseAudiencesNumber(12500));
        // From 10 to 10.5 is (10.5 - 10) / 10 = 5 percent; a base of 0 yields 0 instead of a
        // division by zero.
        assertEquals(5.0f, Utils.calculateTotalUpDownPercent(10f, 10.5f), 1e-6);
        assertEquals(0f, Utils.calculateTotalUpDownPercent(0f, 10.5f), 1e-6);
    }

    @Test
    public void countsGetChineseUnits() {
        assertEquals("9999", NumUnitFormatUtil.formatNum(9999));
        // 25000000 is 2.5 times 10^7, so it takes the 千万 unit; hit counts stop at 10万+ once they
        // pass 100000.
        assertEquals("2.5千万", NumUnitFormatUtil.formatNum(25000000));
        assertEquals("1万", NumUnitFormatUtil.formatHitCount(10000));
        assertEquals("10万+", NumUnitFormatUtil.formatHitCount(100001));
    }

    @Test
    public void datesNearTodayAreNamedByDay() {
        // The time is pinned to 12:30 so the expected labels carry a fixed clock part whatever
        // hour the test runs.
        DateTime now = DateTime.now().withTime(12, 30, 0, 0);
        assertEquals("今天 12:30", DateUtils.formatDateToPertty(now));
        assertEquals("昨天 12:30", DateUtils.formatDateToPertty(now.minusDays(1)));
        assertEquals("前天 12:30", DateUtils.formatDateToTheDayBeforeYesterday(now.minusDays(2)));
        assertEquals("刚刚", DateUtils.formatDateForRealTimeNewsContent(DateTime.now().minusSeconds(20)));
        // 150 seconds is 2.5 minutes and is expected as 3分钟前, while 20 seconds is still 刚刚.
        assertEquals("3分钟前", DateUtils.formatDateForRealTimeNewsContent(DateTime.now().minusSeconds(150)));
    }

    @Test
    public void liveTextTimesFromUtcShowInBeijingTimeInTheGivenLayout() {
        // Beijing time is UTC+8: 12:05:09Z becomes 20:05:09, and 18:05:09Z crosses midnight into
        // the next day's 02:05.
        assertEquals("20:05:09", DateUtils.getGMTTimeFromUTC("2020-03-01T12:05:09.000Z"));
        assertEquals("03-02 02:05",
                DateUtils.getGMTTimeFromUTC("2020-03-01T18:05:09.000Z", new SimpleDateFormat("MM-dd HH:mm")));
    }

    @Test
    public void searchHistoryKeepsTheNewestTwentyAndMovesARepeatToTheFront() {
        SearchHistoryutil.clearHistory(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 25; i++) {
            // Codes 600000 to 600024 are added in order; keeping the newest 20 leaves 600024 first
            // and 600005 last.
            SearchHistoryutil.addSearchHistory(RuntimeEnvironment.getApplication(), stock(600000 + i));
        }
        List<Stock> history = SearchHistoryutil.getHistory(RuntimeEnvironment.getApplication());
        assertEquals(20, history.size());
        assertEquals("sh600024", history.get(0).getMarketCode());
        assertEquals("sh600005", history.get(19).getMarketCode());
        SearchHistoryutil.clearHistory(RuntimeEnvironment.getApplication());
        SearchHistoryutil.addSearchHistory(RuntimeEnvironment.getApplication(), stock(1));
        SearchHistoryutil.addSearchHistory(RuntimeEnvironment.getApplication(), stock(2));
        // Adding code 1 again moves it to the front instead of storing it twice, so two entries
        // remain.
        SearchHistoryutil.addSearchHistory(RuntimeEnvironment.getApplication(), stock(1));
        history = SearchHistoryutil.getHistory(RuntimeEnvironment.getApplication());
        assertEquals(2, history.size());
        assertEquals("sh1", history.get(0).getMarketCode());
    }

    private static Stock stock(int code) {
        Stock stock = new Stock();
        stock.market = "sh";
        stock.symbol = String.valueOf(code);
        return stock;
    }
}
