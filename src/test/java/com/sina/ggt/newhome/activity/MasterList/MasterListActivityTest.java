package com.sina.ggt.newhome.activity.MasterList;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.sina.ggt.TestHost.row;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class MasterListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // HomeRoutes: home.json ranks two masters and recommends none.
        StubServer.start();
    }

    @Test
    public void homeEntryShowsTheRankingAndToastsAnEmptyRecommendation() throws Exception {
        // as NewHomeFragment builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterListActivity.class);
        MasterListActivity activity = Robolectric.buildActivity(MasterListActivity.class, intent).setup().get();

        RecyclerView ranks = activity.findViewById(R.id.rv_master_rank);
        long end = System.currentTimeMillis() + 10000;
        while ((ranks.getAdapter().getItemCount() != 2 || ShadowToast.getLatestToast() == null) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(2, ranks.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ranks.getVisibility());
        assertEquals("m1", ((TextView) row(ranks, 0).findViewById(R.id.master_nickname)).getText().toString());
        assertEquals("查询推荐榜失败，请稍候再试", ShadowToast.getTextOfLatestToast());
    }
}
