/*
 * Opens MultiaspectHotStocksDetailActivity through its own buildIntent and checks two behaviours.
 * The left title column of its orientations table must fill with the loaded long/short stocks plus
 * a footer row. A filter box ticked by a user without permission must be unticked again. The list
 * test polls the main looper until the rows arrive, while the filter test drains it once after the
 * click.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.support.widget.RedCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 多空选股 detail, opened as the select tab opens it, lists the server's long/short stocks. */
@RunWith(RobolectricTestRunner.class)
public class MultiaspectHotStocksDetailActivityTest {

    private static MultiaspectHotStocksDetailActivity open() {
        return Robolectric.buildActivity(MultiaspectHotStocksDetailActivity.class,
                MultiaspectHotStocksDetailActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void listsTheLongShortStocksFromTheServer() throws Exception {
        MultiaspectHotStocksDetailActivity activity = open();
        // Rows are counted on the adapter of the orientations table's left title column, which
        // holds one row per stock plus the footer.
        RecyclerView.Adapter titles = activity.orientationsRecyclerView.getLeftTitleRecyclerView().getAdapter();
        long end = System.currentTimeMillis() + 10000;
        // Each round drains the main looper and sleeps 50 ms, and the loop ends as soon as four
        // rows exist or ten seconds are up.
        while (System.currentTimeMillis() < end && titles.getItemCount() < 4) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the stand-in's three long/short stocks (stock_picking.json) and the footer row
        assertEquals(4, titles.getItemCount());
        RecyclerView list = activity.orientationsRecyclerView.getLeftTitleRecyclerView();
        // Builds and binds the holder for position 1 by hand, so its text can be read without
        // laying out the list. With the footer last, position 1 is the second stock.
        RecyclerView.ViewHolder second = titles.createViewHolder(list, titles.getItemViewType(1));
        titles.bindViewHolder(second, 1);
        assertEquals("000001", ((TextView) second.itemView.findViewById(R.id.tv_stock_code)).getText().toString());
    }

    @Test
    public void aFilterNeedsThePermissionSoAGuestsTickIsTakenBack() {
        MultiaspectHotStocksDetailActivity activity = open();
        RedCheckBox heavyVolume = activity.findViewById(R.id.rcb_heavy_volume);
        // The click goes to the inner CheckBox with id cb, the way a tap reaches it, rather than
        // setting the checked state directly.
        heavyVolume.findViewById(R.id.cb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the inner box and RedCheckBox's own state must end unchecked, so undoing the tick
        // has to reach both.
        assertFalse(((CheckBox) heavyVolume.findViewById(R.id.cb)).isChecked());
        assertFalse(heavyVolume.isChecked());
    }
}
