package com.sina.ggt.quote.quote.quotelist.feihushen;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sina.ggt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static com.sina.ggt.TestHost.host;
import static com.sina.ggt.TestHost.row;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;

/** 恒指, the first page of the market lists: the index futures group (XLGGQH) of the quote manager, two in market.json. */
@RunWith(RobolectricTestRunner.class)
public class FuListFragmentTest {

    @Test
    public void listsTheIndexFutures() throws Exception {
        FragmentActivity host = host(new FuListFragment());
        RecyclerView rows = host.findViewById(R.id.rc);
        waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        assertEquals(2, rows.getAdapter().getItemCount());
        // the list asks for the group by sort DESC, so the data file's second (sort 2) comes first
        String first = StubServer.data("market.json").getAsJsonObject().getAsJsonObject("quoteGroups").getAsJsonArray("XLGGQH").get(1).getAsJsonObject().get("name").getAsString();
        assertEquals(first, ((TextView) row(rows, 0).findViewById(R.id.tv_stock_name)).getText().toString());
    }
}
