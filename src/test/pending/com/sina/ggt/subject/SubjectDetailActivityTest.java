package com.sina.ggt.subject;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.data.SelectTopic;
import com.sina.ggt.subject.stock.SubjectStockFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class SubjectDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The topic's stocks: one HK stock, so a user without Level 2 gets the Level-2 footer.
        StubServer.route("/rjhy-news/api/1/android/column/query/attribute",
                r -> "{\"code\":1,\"data\":{\"code\":\"" + r.params.get("columnCode") + "\",\"name\":\"topic\","
                        + "\"stock\":[{\"code\":\"00700\",\"name\":\"tencent\",\"exchange\":\"HKEX\",\"market\":\"HK\"}]}}");
        StubServer.start();
    }

    private static SubjectStockFragment stockPage(SubjectDetailActivity activity) throws InterruptedException {
        SubjectDetailFragment detail = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SubjectDetailFragment) {
                detail = (SubjectDetailFragment) fragment;
            }
        }
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            SubjectStockFragment page = detail.getPagerAdapter() == null ? null : (SubjectStockFragment) detail.getPagerAdapter().getFragments()[0];
            if (page != null && page.getMHeaderAndFooterWrapper() != null && page.getMHeaderAndFooterWrapper().getFootersCount() > 0) {
                return page;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void topicFromTheChoiceListShowsItsHeadTabsAndStocks() throws Exception {
        SelectTopic topic = new SelectTopic();
        topic.code = "c1";
        topic.name = "AI";
        topic.introduction = "chips and models";
        // as ChoiceListMainFragment builds it
        Activity host = Robolectric.setupActivity(Activity.class);
        Intent intent = SubjectDetailActivityKtKt.buildIntent(topic, host);

        SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();

        assertEquals("AI", ((TextView) activity.findViewById(R.id.topic_detail_des)).getText().toString());
        assertEquals("chips and models", ((TextView) activity.findViewById(R.id.tv_subject_des)).getText().toString());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp)).getAdapter().getCount());
        SubjectStockFragment page = stockPage(activity);
        assertTrue("the HK stock adds the Level-2 footer", page != null);
        assertEquals(1, page.getStockList().size());
        assertEquals("00700", page.getStockList().get(0).symbol);
    }
}
