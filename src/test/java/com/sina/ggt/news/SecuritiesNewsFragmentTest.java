/*
 * Hosts SecuritiesNewsFragment, built by its factory, in a plain FragmentActivity. It polls until
 * the list shows two items, then checks the first row's title against the first stockNews entry in
 * news.json. The stub server is started once for the class, before any test runs.
 */
package com.sina.ggt.news;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static com.sina.ggt.TestHost.row;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class SecuritiesNewsFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // NewsRoutes: Sina's securities news (TzyFreeService.stockNewsLists) holds two news in news.json.
        StubServer.start();
    }

    @Test
    public void indexPageNewsTabListsTheSecuritiesNews() throws Exception {
        // built as IndexBottomPagerAdapter builds its news page
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SecuritiesNewsFragment fragment = SecuritiesNewsFragment.buildFragment();
        // commitNow attaches the fragment synchronously, so getView() on the next line is not
        // null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(R.id.rv_securities_news);
        // This polls for up to 10 seconds. Each pass idles the main looper so callbacks posted by
        // the network answer run, then sleeps 50 ms to let background work progress. It stops at
        // two items or at the deadline, and the assertion after it reports the count seen.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() != 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // Reads the stockNews array, not the ggtNews array NewsActivityTest uses.
        String first = StubServer.data("news.json").getAsJsonObject().getAsJsonArray("stockNews").get(0).getAsJsonObject().get("title").getAsString();
        assertEquals(first, ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
    }
}
