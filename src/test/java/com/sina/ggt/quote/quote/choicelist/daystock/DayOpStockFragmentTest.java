/*
 * Hosts DayOpStockFragment through TestHost.host and reads its two lists, one for CN picks and one
 * for US picks. The first test waits for the US list to fill, then checks both counts and the
 * first CN row's name and score. The second test binds a single view holder to rows 0 and 1 in
 * turn, to show that the second bind replaces the first score. The name helper reads the first
 * row's stock name.
 */
package com.sina.ggt.quote.quote.choicelist.daystock;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sina.ggt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sina.ggt.TestHost.host;
import static com.sina.ggt.TestHost.row;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The day's picks: the A-share list and the US list, each from its own market request (market.json: two CN, one US). */
@RunWith(RobolectricTestRunner.class)
public class DayOpStockFragmentTest {

    @Test
    public void listsTheDaysChinaAndUsPicks() throws Exception {
        FragmentActivity host = host(new DayOpStockFragment());
        RecyclerView cn = host.findViewById(R.id.day_op_cn_rv);
        RecyclerView us = host.findViewById(R.id.day_op_us_rv);
        // Only the US list gets a wait; the CN count is checked with no wait of its own, so it
        // must already be 2 once the US list has rows.
        assertTrue(waitFor(() -> us.getAdapter().getItemCount() > 0));
        assertEquals(2, cn.getAdapter().getItemCount());
        assertEquals(1, us.getAdapter().getItemCount());
        // The first row must show 浦发银行 before its score, 85, is read from that same row.
        assertTrue(waitFor(() -> "浦发银行".equals(name(cn))));
        assertEquals("85", ((TextView) row(cn, 0).findViewById(R.id.tv_day_op_invest)).getText().toString());
    }

    /** A row bound again for the other pick, as a list reuses its rows, shows that pick's score. */
    @Test
    @SuppressWarnings("unchecked")
    public void aReusedRowShowsItsPicksScore() throws Exception {
        FragmentActivity host = host(new DayOpStockFragment());
        RecyclerView cn = host.findViewById(R.id.day_op_cn_rv);
        assertTrue(waitFor(() -> cn.getAdapter().getItemCount() == 2 && "浦发银行".equals(name(cn))));
        RecyclerView.Adapter adapter = cn.getAdapter();
        // A fresh holder is created outside the list's own recycling and bound first to row 0,
        // then to row 1. The final text must therefore come from the second bind: 80, not row 0's
        // 85.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(cn, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("80", ((TextView) holder.itemView.findViewById(R.id.tv_day_op_invest)).getText().toString());
    }

    /**
     * The stock_name id comes from com.lorneza.trade.R, not from the app's R.
     */
    private static String name(RecyclerView list) {
        return ((TextView) row(list, 0).findViewById(com.lorneza.trade.R.id.stock_name)).getText().toString();
    }
}
