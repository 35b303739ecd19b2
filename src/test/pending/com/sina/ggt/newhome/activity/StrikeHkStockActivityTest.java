package com.sina.ggt.newhome.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.newhome.fragment.StrikeHsStockListFragment;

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
public class StrikeHkStockActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.route("/rjhy-stock-diagnosis/api/1/stocks/newRecommended", r -> "{\"code\":0,\"result\":"
                + "{\"name\":\"Tencent\",\"code\":\"00700\",\"market\":\"HK\",\"exchange\":\"HKEX\",\"score\":80}}");
        StubServer.route("/rjhy-stock-diagnosis/api/1/stocks", r -> "{\"code\":0,\"result\":["
                + "{\"name\":\"A" + r.params.get("day") + "\",\"code\":\"00001\",\"market\":\"HK\",\"exchange\":\"HKEX\"},"
                + "{\"name\":\"B\",\"code\":\"00002\",\"market\":\"HK\",\"exchange\":\"HKEX\"}]}");
        StubServer.start();
    }

    private static int items(StrikeHkStockActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StrikeHsStockListFragment && fragment.getUserVisibleHint() && fragment.getView() != null) {
                RecyclerView.Adapter adapter = ((StrikeHsStockListFragment) fragment).getAdapter();
                return adapter == null ? -1 : adapter.getItemCount();
            }
        }
        return -1;
    }

    @Test
    public void homeGridEntryShowsTheRecommendedStockAndTheHotList() throws Exception {
        // as QeGridViewAdapter builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrikeHkStockActivity.class);
        StrikeHkStockActivity activity = Robolectric.buildActivity(StrikeHkStockActivity.class, intent).setup().get();

        TextView name = activity.findViewById(R.id.tv_stock_name);
        long end = System.currentTimeMillis() + 10000;
        while ((!"Tencent".equals(name.getText().toString()) || items(activity) != 2) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("Tencent", name.getText().toString());
        assertEquals("00700", ((TextView) activity.findViewById(R.id.tv_stock_code)).getText().toString());
        assertEquals(2, items(activity));
    }
}
