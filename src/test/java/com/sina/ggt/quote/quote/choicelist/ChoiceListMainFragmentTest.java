package com.sina.ggt.quote.quote.choicelist;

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

/** 精选, the quote tab's first page: the hot stocks of the day's selection (type 0; two in stubs/server/data/market.json). */
@RunWith(RobolectricTestRunner.class)
public class ChoiceListMainFragmentTest {

    /** The hot stocks are matched with the cached ones from the app's database provider, as its manifest entry starts it. */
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
    public void showsTheHotStocksOfTheSelection() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChoiceListMainFragment()).commitNow();
        RecyclerView hot = host.findViewById(R.id.choice_main_hot_rv);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && hot.getAdapter().getItemCount() < 2) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, hot.getAdapter().getItemCount());
    }
}
