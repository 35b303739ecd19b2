/*
 * Shows a StockLabelBar for an HKEX stock and checks its popup. The bar hands a PopupWindow to its
 * listener, which must show it itself, and the list inside holds one label for the exchange.
 * Tapping the popup's content view, outside the list rows, is expected to close it.
 */
package com.sina.ggt.widget;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.sina.ggt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The label bar of a stock's pankou: a tap pops up the list of the stock's labels. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockLabelBarTest {

    @Test
    public void tapPopsUpTheMarketLabelAndATapOutsideTheListCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StockLabelBar bar = new StockLabelBar(activity);
        activity.setContentView(bar);
        Stock stock = new Stock();
        stock.market = "hk";
        stock.exchange = "HKEX";
        stock.symbol = "00700";
        stock.name = "腾讯控股";
        bar.setStock(stock);
        // A one-slot array lets the lambda hand the popup back, since a lambda cannot assign a
        // local variable.
        PopupWindow[] shown = {null};
        bar.setListener(popWin -> {
            popWin.showAtLocation(bar, Gravity.TOP, 0, 0);
            shown[0] = popWin;
            // The listener is a Kotlin function type, so the Java lambda returns Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        bar.performClick();
        assertTrue(shown[0].isShowing());
        ListView list = shown[0].getContentView().findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title);
        assertEquals("港交所", title.getText().toString());
        shown[0].getContentView().performClick();
        assertFalse(shown[0].isShowing());
    }
}
