package com.sina.ggt.quote.list;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.socket.SocketMessage;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.StockTheme;
import com.sina.ggt.quote.SinaQuotationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuoteListActivityTest {

    /**
     * As the concept analysis page opens it: the theme's stocks are listed under its name, and a
     * quote frame that reaches the app's quotation listener updates its row.
     */
    @Test
    public void themeStocksAreListedAndTakeLiveQuotes() {
        StockTheme theme = new StockTheme();
        theme.name = "5G";
        theme.stocks = "sh600000,sz000001";
        Intent intent = QuoteListActivity.buildThemeIntent(RuntimeEnvironment.getApplication(), theme);
        QuoteListActivity activity = Robolectric.buildActivity(QuoteListActivity.class, intent).setup().get();

        assertEquals("5G", ((TitleBar) activity.findViewById(R.id.title_bar)).getTitle());
        QuoteListAdapter adapter = (QuoteListAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals("600000", adapter.getItem(0).code);

        new SinaQuotationListener().onReceiveMessage(SocketMessage.create("s_sh600000=浦发银行,10.50,0.50,5.00,1000,10500"));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("浦发银行", adapter.getItem(0).name);
        assertEquals(10.5f, adapter.getItem(0).now, 1e-4);
    }
}
