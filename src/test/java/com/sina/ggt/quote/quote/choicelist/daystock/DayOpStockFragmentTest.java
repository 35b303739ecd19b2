package com.sina.ggt.quote.quote.choicelist.daystock;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sina.ggt.TestHost.host;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;

/** The day's picks: the A-share list and the US list, each from its own market request (market.json: two CN, one US). */
@RunWith(RobolectricTestRunner.class)
public class DayOpStockFragmentTest {

    @Test
    public void listsTheDaysChinaAndUsPicks() throws Exception {
        FragmentActivity host = host(new DayOpStockFragment());
        RecyclerView cn = host.findViewById(R.id.day_op_cn_rv);
        RecyclerView us = host.findViewById(R.id.day_op_us_rv);
        waitFor(() -> us.getAdapter().getItemCount() > 0);
        assertEquals(2, cn.getAdapter().getItemCount());
        assertEquals(1, us.getAdapter().getItemCount());
    }
}
