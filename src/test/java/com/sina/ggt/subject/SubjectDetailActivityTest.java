/*
 * Opens SubjectDetailActivity from a SelectTopic the way the choice list does, against the server
 * StubServer starts once for the class. It checks the head texts, the two-page pager, the stock
 * page and the news page. detail finds the SubjectDetailFragment that holds the pager, while
 * stockPage and newsList poll the main looper until a page's view exists and its data has arrived.
 * The last test adds a news item by hand and lays out the list to read its second row.
 */
package com.sina.ggt.subject;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.data.SelectTopic;
import com.sina.ggt.httpprovider.data.StockNews;
import com.sina.ggt.subject.news.SubjectNewsAdapter;
import com.sina.ggt.subject.stock.SubjectStockFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class SubjectDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // NewsRoutes: topic c1's stocks in news.json: one HK stock, so a user without Level 2 gets the Level-2 footer.
        StubServer.start();
    }

    /**
     * Keeps the last SubjectDetailFragment the manager lists, or null when there is none.
     */
    private static SubjectDetailFragment detail(SubjectDetailActivity activity) {
        SubjectDetailFragment detail = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SubjectDetailFragment) {
                detail = (SubjectDetailFragment) fragment;
            }
        }
        return detail;
    }

    private static SubjectDetailActivity open() {
        // Only the code, name and introduction are set; c1 is the topic the server has stocks and
        // news for.
        SelectTopic topic = new SelectTopic();
        topic.code = "c1";
        topic.name = "AI";
        topic.introduction = "chips and models";
        // as ChoiceListMainFragment builds it
        Activity host = Robolectric.setupActivity(Activity.class);
        // A real Activity serves as the context for the Intent builder, so the Intent is the one
        // the app itself starts.
        Intent intent = SubjectDetailActivityKtKt.buildIntent(topic, host);
        return Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
    }

    /**
     * The stock page once it shows the topic's stocks. The stand-in answers before the pager has laid out its
     * pages (a real network answers later), so the topic is reloaded as a pull to refresh does once the page is up.
     */
    private static SubjectStockFragment stockPage(SubjectDetailActivity activity) throws InterruptedException {
        SubjectDetailFragment detail = detail(activity);
        SubjectStockFragment page = null;
        long end = System.currentTimeMillis() + 10000;
        // Waits until the pager adapter exists and its first fragment has a view; page stays null
        // while the adapter is missing.
        while ((page == null || page.getView() == null) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            page = detail.getPagerAdapter() == null ? null : (SubjectStockFragment) detail.getPagerAdapter().getFragments()[0];
            Thread.sleep(50);
        }
        ((SmartRefreshLayout) activity.findViewById(R.id.srl)).autoRefresh();
        end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            // A footer count above zero shows the stock list was bound; after ten seconds without
            // one, the method returns null.
            if (page.getMHeaderAndFooterWrapper() != null && page.getMHeaderAndFooterWrapper().getFootersCount() > 0) {
                return page;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void topicFromTheChoiceListShowsItsHeadTabsAndStocks() throws Exception {
        SubjectDetailActivity activity = open();

        assertEquals("AI", ((TextView) activity.findViewById(R.id.topic_detail_des)).getText().toString());
        assertEquals("chips and models", ((TextView) activity.findViewById(R.id.tv_subject_des)).getText().toString());
        // The pager has two pages, stocks at index 0 and news at index 1.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp)).getAdapter().getCount());
        SubjectStockFragment page = stockPage(activity);
        assertTrue("the HK stock adds the Level-2 footer", page != null);
        // Exactly one stock is listed, and its symbol must match the one in the topic's data.
        assertEquals(1, page.getStockList().size());
        assertEquals("00700", page.getStockList().get(0).symbol);
    }

    /** The news tab's list once the topic's news has come in. */
    private static RecyclerView newsList(SubjectDetailActivity activity) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(1);

        SubjectDetailFragment detail = detail(activity);
        long end = System.currentTimeMillis() + 10000;
        RecyclerView list = null;
        // getItem(0) stays null until the news arrives, so the loop waits for the data and not
        // only for the list view; index 1 of getFragments() is the news page.
        while ((list == null || ((SubjectNewsAdapter) list.getAdapter()).getItem(0) == null) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Fragment page = detail.getPagerAdapter().getFragments()[1];
            // The news page or its view may not exist yet right after the switch, so list stays
            // null until both do.
            list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.news);
            Thread.sleep(50);
        }
        return list;
    }

    @Test
    public void newsTabListsTheTopicsNews() throws Exception {
        SubjectNewsAdapter adapter = (SubjectNewsAdapter) newsList(open()).getAdapter();
        // news.json files one news under column c1
        assertEquals("AI chips", adapter.getItem(0).title);
    }

    @Test
    public void newsWithoutAStockShowsInTheNewsTab() throws Exception {
        RecyclerView list = newsList(open());
        StockNews wrap = new StockNews();
        wrap.title = "Market wrap";
        // The added item has only a title and a time and no stock, which is the case this test
        // covers.
        wrap.showTime = 1500000000000L;
        ArrayList<StockNews> more = new ArrayList<>();
        more.add(wrap);
        ((SubjectNewsAdapter) list.getAdapter()).addMoreNews(more);

        // Measures and lays out the list at 1080 by 1920 by hand so the added item gets a view
        // holder at position 1, after the topic's own news at position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Market wrap", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }
}
