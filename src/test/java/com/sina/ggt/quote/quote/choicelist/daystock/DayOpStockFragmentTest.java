package com.sina.ggt.quote.quote.choicelist.daystock;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.R;

import com.activeandroid.ActiveAndroid;
import com.sina.ggt.provider.DatabaseContentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The day's picks: the A-share list and the US list, each from its own market request (market.json: two CN, one US). */
@RunWith(RobolectricTestRunner.class)
public class DayOpStockFragmentTest {

    /** The cached stocks the list reads come from the app's database provider, as its manifest entry starts it. */
    @Before
    public void startDatabase() {
        Robolectric.setupContentProvider(DatabaseContentProvider.class);
    }

    @After
    public void closeDatabase() {
        ActiveAndroid.dispose();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void listsTheDaysChinaAndUsPicks() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DayOpStockFragment()).commitNow();
        RecyclerView cn = host.findViewById(R.id.day_op_cn_rv);
        RecyclerView us = host.findViewById(R.id.day_op_us_rv);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && us.getAdapter().getItemCount() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, cn.getAdapter().getItemCount());
        assertEquals(1, us.getAdapter().getItemCount());
    }
}
