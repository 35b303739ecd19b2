/*
 * Hosts MultiaspectHotStocksPondFragment in a bare FragmentActivity and checks its list and its
 * jump to the detail screen. The first test waits until the list holds a head row, three stocks
 * and a footer. The second calls the fragment's release-to-jump hook and takes the Intent it
 * started. It builds the detail activity from that Intent, ticks a filter, waits until a
 * CopyWechatDialog is the latest dialog, and checks the account it shows.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.widget.CopyWechatDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 多空选股 page of the select pager lists the first page of long/short stocks. */
@RunWith(RobolectricTestRunner.class)
public class MultiaspectHotStocksPondFragmentTest {

    @Test
    public void listsTheServersStocksBetweenHeadAndFooter() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MultiaspectHotStocksPondFragment()).commitNow();
        // The adapter is read in every round, so the list must already have one right after
        // commitNow; only its count grows as the data arrives.
        RecyclerView list = host.findViewById(R.id.rv_hot_stocks_pond);
        long end = System.currentTimeMillis() + 10000;
        // Stops at five rows or after ten seconds, draining the main looper and sleeping 50 ms per
        // round.
        while (System.currentTimeMillis() < end && list.getAdapter().getItemCount() < 5) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // head, the stand-in's three long/short stocks (stock_picking.json), footer
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void aGuestsFilterOnTheDetailItOpensOffersTheAdviserOnDuty() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MultiaspectHotStocksPondFragment pond = new MultiaspectHotStocksPondFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pond).commitNow();
        // dragging the list up past its end opens the detail, where a guest's filter tick asks for the adviser's WeChat
        pond.onReleaseToJump();
        // Robolectric records the Intent passed to startActivity instead of launching it, and the
        // detail is then built from that exact Intent.
        Intent detail = shadowOf(host).getNextStartedActivity();
        MultiaspectHotStocksDetailActivity activity = Robolectric.buildActivity(MultiaspectHotStocksDetailActivity.class, detail).setup().get();
        activity.findViewById(R.id.rcb_heavy_volume).findViewById(R.id.cb).performClick();
        long end = System.currentTimeMillis() + 10000;
        // The dialog can only appear after the click's follow-up work has run, so the loop keeps
        // draining the looper until the latest dialog is a CopyWechatDialog or ten seconds pass.
        while (System.currentTimeMillis() < end && !(ShadowDialog.getLatestDialog() instanceof CopyWechatDialog)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof CopyWechatDialog);
        // home.json's first adviser is off duty: the second one's account
        assertEquals("ggt_adviser_li", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat)).getText().toString());
    }
}
