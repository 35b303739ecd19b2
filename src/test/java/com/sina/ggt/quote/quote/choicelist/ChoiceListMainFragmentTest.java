package com.sina.ggt.quote.quote.choicelist;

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

/** 精选, the quote tab's first page: the hot stocks of the day's selection (type 0; two in stubs/server/data/market.json). */
@RunWith(RobolectricTestRunner.class)
public class ChoiceListMainFragmentTest {

    @Test
    public void showsTheHotStocksOfTheSelection() throws Exception {
        FragmentActivity host = host(new ChoiceListMainFragment());
        RecyclerView hot = host.findViewById(R.id.choice_main_hot_rv);
        waitFor(() -> hot.getAdapter().getItemCount() >= 2);
        assertEquals(2, hot.getAdapter().getItemCount());
        String first = StubServer.data("market.json").getAsJsonObject().getAsJsonObject("choiceness").getAsJsonArray("0").get(0).getAsJsonObject().get("name").getAsString();
        assertEquals(first, ((TextView) row(hot, 0).findViewById(R.id.choice_head_hot_name)).getText().toString());
    }
}
