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
    private static volatile String optionalSymbols;

    @BeforeClass
    public static void startServer() throws Exception {
        // With no optional stocks the list asks for the hot-search stocks' news.
        StubServer.route("/api/1/stock/hot/search", r -> "{\"code\":0,\"data\":[{\"market\":\"sh\",\"code\":\"600000\"},{\"market\":\"hk\",\"code\":\"00700\"}]}");
        StubServer.route("/api/openapi.php/TouziNewsService.getGroupNews", r -> {
            optionalSymbols = r.params.get("symbols");
            return "{\"result\":{\"status\":{\"code\":0},\"data\":[{\"id\":1,\"title\":\"o1\",\"marketCode\":\"sh600000\"}]}}";
        });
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
        assertEquals("sh600000,hk00700", optionalSymbols);
        assertEquals(1, ((OptionalNewsAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter()).getMarketCodes().size());
    }
}
