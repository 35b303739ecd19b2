/*
 * Opens the theme quote list the way the concept analysis page does and checks both what it builds
 * at once and what arrives later. StubServer is started, and its quotes.json is read as the
 * expected data. The intent from buildThemeIntent starts the activity, and the test checks the
 * title bar and the adapter's rows straight away. It then polls until the first row's name matches
 * the sh600000 quote, and compares that row's price with the quote's last value.
 */
package com.sina.ggt.quote.list;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.socket.QuotationWebSocket;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.StockTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuoteListActivityTest {

    /**
     * As the concept analysis page opens it: the theme's stocks are listed under its name, and the
     * quotes the quotation websocket's stand-in computes for them fill their rows.
     */
    @Test
    public void themeStocksAreListedAndTakeLiveQuotes() throws Exception {
        StubServer.start();
        // the page opens the app's websocket afresh, which then sends its whole subscription list
        QuotationWebSocket.getInstance().disconnect();
        // Only name and stocks are set on the hand-built theme; the name is what the title bar
        // must show.
        StockTheme theme = new StockTheme();
        theme.name = "5G";
        // The two comma-separated codes give the two rows asserted below, and the first row's code
        // is expected without its sh prefix, so sh600000 shows as 600000.
        theme.stocks = "sh600000,sz000001";
        Intent intent = QuoteListActivity.buildThemeIntent(RuntimeEnvironment.getApplication(), theme);
        QuoteListActivity activity = Robolectric.buildActivity(QuoteListActivity.class, intent).setup().get();

        assertEquals("5G", ((TitleBar) activity.findViewById(R.id.title_bar)).getTitle());
        QuoteListAdapter adapter = (QuoteListAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals("600000", adapter.getItem(0).code);

        JsonObject quote = StubServer.data("quotes.json").getAsJsonObject().getAsJsonObject("stocks").getAsJsonObject("sh600000");
        String name = quote.get("name").getAsString();
        // Polls for up to 20 seconds, stopping as soon as the name matches. The sleep lets
        // background work deliver the quote, and each idle runs the UI updates posted to the main
        // looper. A timeout is reported by the assertion below as a name mismatch.
        for (long end = System.currentTimeMillis() + 20000; !name.equals(adapter.getItem(0).name) && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(name, adapter.getItem(0).name);
        // The price is a float, so it is compared within 1e-4 rather than exactly.
        assertEquals(quote.get("last").getAsFloat(), adapter.getItem(0).now, 1e-4);
    }
}
