package com.sina.ggt.quote.quote.quotelist.hushen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationWebSocket;
import com.nortevio.stock.chart.ChartFragment;
import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.quote.detail.BaseQuotationFragment;
import com.sina.ggt.quote.detail.QotationDetailActivityTest;
import com.sina.ggt.quote.quote.adapter.QuoteAdapter;
import com.sina.ggt.quote.quote.item.Level1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static com.sina.ggt.TestHost.host;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A股, the last page of the market lists: the index row, the four ranking groups, and the rankings the quotation socket pushes. */
@RunWith(RobolectricTestRunner.class)
public class QuoteFragmentTest {

    @Test
    public void upRankGroupOpensWithTheTopRiserOfTheQuotationServer() throws Exception {
        StubServer.start();
        QuotationWebSocket.getInstance().disconnect();
        FragmentActivity host = host(new QuoteFragment());
        QuoteAdapter adapter = (QuoteAdapter) ((RecyclerView) host.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals(5, adapter.getItemCount());

        // the app's activities connect on resume; the page's subscription goes out with the connection
        QuotationWebSocket.getInstance().connect();
        // the presenter subscribes 100 ms after the page shows
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(waitFor(() -> adapter.getItemCount() > 5));

        String riser = null;
        double best = -1e9;
        for (Map.Entry<String, JsonElement> e : StubServer.data("quotes.json").getAsJsonObject().getAsJsonObject("stocks").entrySet()) {
            JsonObject q = e.getValue().getAsJsonObject();
            double change = q.get("last").getAsDouble() / q.get("preClose").getAsDouble();
            if (e.getKey().matches("s[hz].*") && !q.has("index") && change > best) {
                best = change;
                riser = q.get("name").getAsString();
            }
        }
        assertEquals(riser, ((Level1) adapter.getData().get(2)).result.name);

        // the riser's row (first, while the list's pushes leave it the riser's) and the three index cards open their
        // pages, whose 五日 draws the stock's own five days
        RecyclerView list = host.findViewById(R.id.recycler_view);
        for (View tapped : new View[]{TestHost.shownRow(list, 2), host.findViewById(R.id.index_sh000001),
                host.findViewById(R.id.index_sz399001), host.findViewById(R.id.index_sz399006)}) {
            assertTrue(TestHost.tappable(tapped));
            tapped.performClick();
            Fragment page = QotationDetailActivityTest.open(shadowOf(host).getNextStartedActivity());
            Quotation quotation = ((BaseQuotationFragment<?>) page).quotationModel;
            QotationDetailActivityTest.assertFiveDayTabDrawsFiveDays(page.getChildFragmentManager().findFragmentByTag(ChartFragment.class.getName()),
                    QotationDetailActivityTest.quote(quotation.getMarketCode()).get("last").getAsDouble());
        }
    }
}
