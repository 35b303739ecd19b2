package com.sina.ggt.quote.quote.quotelist.feihushen;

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

/** 恒指, the first page of the market lists: the index futures group (XLGGQH) of the quote manager, two in market.json. */
@RunWith(RobolectricTestRunner.class)
public class FuListFragmentTest {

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
    public void listsTheIndexFutures() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FuListFragment()).commitNow();
        RecyclerView rows = host.findViewById(R.id.rc);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && rows.getAdapter().getItemCount() < 2) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
