/*
 * Opens the news activity with type 1, as the securities news route builds its intent. It waits
 * until the securities news fragment's list holds two items, then checks the first row's title
 * against the first ggtNews entry of news.json. The items helper is package-visible and is reused
 * by OptionalNewsFragmentTest.
 */
package com.sina.ggt.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static com.sina.ggt.TestHost.find;
import static com.sina.ggt.TestHost.row;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class NewsActivityTest {
    /**
     * Returns the item count of the list with the given id in the first fragment of the given
     * class that has a view. It returns -1 while no such fragment exists or its list has no
     * adapter yet, so a wait for a positive count keeps polling.
     */
    static int items(NewsActivity activity, Class<?> page, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(id);
                return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
            }
        }
        return -1;
    }

    @Test
    public void securitiesNewsRouteListsTheSecuritiesNewsFeed() throws Exception {
        // as NuggetNavigation builds it for the securities news route
        Intent intent = NewsActivity.buildIntent(RuntimeEnvironment.getApplication(), 1);
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();

        // NewsRoutes: the securities news feed (api/1/news/list) holds two news in news.json.
        waitFor(() -> items(activity, SecuritiesNewsForGgtFragment.class, R.id.lmrv) == 2);
        // Asserted again because the waitFor result above is ignored; on a timeout this reports
        // the count actually seen.
        assertEquals(2, items(activity, SecuritiesNewsForGgtFragment.class, R.id.lmrv));
        // The expected title is read from the same data file the stub server serves, so the test
        // follows edits to news.json.
        String first = StubServer.data("news.json").getAsJsonObject().getAsJsonArray("ggtNews").get(0).getAsJsonObject().get("title").getAsString();
        RecyclerView list = find(activity.getSupportFragmentManager(), SecuritiesNewsForGgtFragment.class).getView().findViewById(R.id.lmrv);
        assertEquals(first, ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
    }
}
