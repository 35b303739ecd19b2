/*
 * Checks that StockListHeadWrap passes its current sort states to the OptionalStockHeadCallBack it
 * is given. After the state is set to HighDown, a click on the change header reports HighDown and
 * a click on the price header reports Normal. Each callback appends a tagged string to calls, so
 * both the order and the count of reports can be asserted.
 */
package com.sina.ggt.quote.optional.view;

import android.app.Application;

import com.sina.ggt.R;
import com.sina.ggt.quote.QuoteSortType;
import com.sina.ggt.quote.optional.interfaces.OptionalStockHeadCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockListHeadWrapTest {

    @Test
    public void headClicksReportTheCurrentSortStates() {
        List<String> calls = new ArrayList<>();
        StockListHeadWrap head = new StockListHeadWrap(RuntimeEnvironment.getApplication());
        head.setTabClickListener(new OptionalStockHeadCallBack() {
            public void onHeadClick(QuoteSortType sortType) { calls.add("change:" + sortType); }
            public void onPriceHeadClick(QuoteSortType sortType) { calls.add("price:" + sortType); }
        });
        assertNotNull(head.findViewById(R.id.cut_line));

        // This is set before either click, so the change header's report carries it while the
        // price header keeps Normal.
        head.setCurrentTitleBarRaiseAndDownState(QuoteSortType.HighDown);
        head.findViewById(R.id.tv_head_quoted_price_change).performClick();
        head.findViewById(R.id.tv_head_lastest_quoted_price).performClick();

        // Exactly two entries means each click reported once, in the order clicked.
        assertEquals(2, calls.size());
        assertEquals("change:" + QuoteSortType.HighDown, calls.get(0));
        assertEquals("price:" + QuoteSortType.Normal, calls.get(1));
    }
}
