/*
 * Stores two watchlist stocks through OptionalStockDataManager, opens
 * OptionalStockSettingActivity, and checks that it lists both and that ticking all and deleting
 * empties the list. The stocks are written before the activity is built, so they are already in
 * the watchlist when the screen loads it.
 */
package com.sina.ggt.quote.setting;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lorneza.data.Stock;
import com.sina.ggt.R;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Watchlist editing, opened from the watchlist tab's edit action: lists the stocks and deletes the ticked ones. */
@RunWith(RobolectricTestRunner.class)
public class OptionalStockSettingActivityTest {

    /**
     * Builds a minimal Stock with market, symbol and name. The exchange follows the market: SHA
     * for "sh" and SZA for any other value.
     */
    private static Stock stock(String market, String symbol, String name) {
        Stock s = new Stock();
        s.market = market;
        s.symbol = symbol;
        s.name = name;
        s.exchange = "sh".equals(market) ? "SHA" : "SZA";
        return s;
    }

    @Test
    public void listsTheWatchlistAndDeletesAllTicked() {
        OptionalStockDataManager.storeOptionalStock(stock("sh", "601398", "工商银行"));
        OptionalStockDataManager.storeOptionalStock(stock("sh", "601939", "建设银行"));

        OptionalStockSettingActivity activity = Robolectric.buildActivity(OptionalStockSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OptionalStockSettingActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());

        // The click on tv_select_or_cancel ticks every row, so the delete that follows removes
        // both stocks and the count drops from 2 to 0.
        activity.findViewById(R.id.tv_select_or_cancel).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
