package com.sina.ggt.quote.select.multiaspectselect;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 多空选股 page of the select pager lists the first page of long/short stocks. */
@RunWith(RobolectricTestRunner.class)
public class MultiaspectHotStocksPondFragmentTest {

    @Test
    public void listsTheServersStocksBetweenHeadAndFooter() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MultiaspectHotStocksPondFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_hot_stocks_pond);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && list.getAdapter().getItemCount() < 5) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // head, the stand-in's three long/short stocks (stock_picking.json), footer
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
