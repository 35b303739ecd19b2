package com.sina.ggt.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class OptionalNewsFragmentTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // NewsRoutes: the hot-search stocks are sh600000 and hk00700; of the group news in news.json only
        // sh600000's belongs to them.
        StubServer.start();
    }

    private static int items(NewsActivity activity, Class<?> page, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(id);
                return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
            }
        }
        return -1;
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void optionalNewsWithoutOptionalStocksShowsTheHotStocksNews() throws Exception {
        // as OptionalNewsDelegate's more link builds it
        Intent intent = NewsActivity.buildIntent(RuntimeEnvironment.getApplication(), 3);
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();

        waitFor(() -> items(activity, OptionalNewsFragment.class, R.id.recycler_view) > 0);
        OptionalNewsAdapter adapter = (OptionalNewsAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals("PF news", adapter.getItem(0).title);
        assertEquals(1, adapter.getMarketCodes().size());
    }
}
