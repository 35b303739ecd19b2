package com.sina.ggt.quote.quote.quotelist.feihushen;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.SocketManager;
import com.sina.ggt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.sina.ggt.TestHost.host;
import static com.sina.ggt.TestHost.row;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 恒指, the first page of the market lists: the index futures group (XLGGQH) of the quote manager, two in market.json,
 * priced over the quote socket; and the list a futures contract's detail page shows: the contracts of the same kind (market.json's comex).
 */
@RunWith(RobolectricTestRunner.class)
public class FuListFragmentTest {

    @Test
    public void listsTheIndexFutures() throws Exception {
        SocketManager.getInstance().openConnection(); // as the app's screens open the quote socket on resume (NBBaseActivity)
        FragmentActivity host = host(new FuListFragment());
        RecyclerView rows = host.findViewById(R.id.rc);
        waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        assertEquals(2, rows.getAdapter().getItemCount());
        // the list asks for the group by sort DESC, so the data file's second (sort 2) comes first
        String first = StubServer.data("market.json").getAsJsonObject().getAsJsonObject("quoteGroups").getAsJsonArray("XLGGQH").get(1).getAsJsonObject().get("name").getAsString();
        assertEquals(first, ((TextView) row(rows, 0).findViewById(R.id.tv_stock_name)).getText().toString());
        // and its quote over the quote socket: 16980.00 -> 17160.00 (quotes.json)
        assertTrue(waitFor(() -> "17160.00".equals(((TextView) row(rows, 0).findViewById(R.id.tv_lastest_quoted_price)).getText().toString())));
    }

    /** As a pager or the back stack does: the list's view goes and comes back while the page itself stays. */
    @Test
    public void listComesBackWhenItsViewIsBuiltAgain() throws Exception {
        SocketManager.getInstance().openConnection();
        FuListFragment page = new FuListFragment();
        FragmentActivity host = host(page);
        waitFor(() -> ((RecyclerView) host.findViewById(R.id.rc)).getAdapter().getItemCount() >= 2);

        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        RecyclerView rows = page.getView().findViewById(R.id.rc);
        waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** COMEX gold's detail page lists the futures of its kind (market.json's comex entries of gold's product) in file order. */
    @Test
    public void listsTheFuturesOfTheContractsKind() throws Exception {
        Stock gold = new Stock();
        gold.exchange = "FU";
        gold.market = "COMEX";
        gold.symbol = "GC";
        gold.name = "黄金";
        List<String> names = new ArrayList<>();
        String product = null;
        for (JsonElement e : StubServer.data("market.json").getAsJsonObject().getAsJsonArray("comex")) {
            JsonObject future = e.getAsJsonObject();
            product = future.get("symbol").getAsString().equals(gold.symbol) ? future.get("product").getAsString() : product;
        }
        for (JsonElement e : StubServer.data("market.json").getAsJsonObject().getAsJsonArray("comex")) {
            if (e.getAsJsonObject().get("product").getAsString().equals(product)) {
                names.add(e.getAsJsonObject().get("name").getAsString());
            }
        }
        FragmentActivity host = host(FuListFragment.Companion.buildFragment(gold, false));
        RecyclerView rows = host.findViewById(R.id.rc);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(names.size(), rows.getAdapter().getItemCount());
        // the last row (the first is gold itself, which keeps the name of the app's cached stock)
        int last = names.size() - 1;
        assertEquals(names.get(last), ((TextView) row(rows, last).findViewById(R.id.tv_stock_name)).getText().toString());
    }
}
