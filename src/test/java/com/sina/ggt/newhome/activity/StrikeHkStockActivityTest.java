/*
 * Builds StrikeHkStockActivity the way the home grid's adapter does and waits for the stub
 * server's data. It then checks the recommended stock's name and code and a two-row hot list in
 * the visible list fragment. Finally it checks that each score-circle image resolves to a
 * BitmapDrawable.
 */
package com.sina.ggt.newhome.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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

import stubserver.StubServer;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class StrikeHkStockActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // HomeRoutes: in home.json's ZJGG pool Tencent scores best, and two stocks were hot within 5 days.
        StubServer.start();
    }

    /**
     * Returns the item count of the visible list fragment's adapter, or -1 while no such fragment,
     * view or adapter exists.
     */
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
        // Waits until both the name and the two-row list have arrived; the assertions below check
        // each of them separately.
        waitFor(() -> "Tencent".equals(name.getText().toString()) && items(activity) == 2);
        assertEquals("Tencent", name.getText().toString());
        // The stock code is shown with its leading zeros kept.
        assertEquals("00700", ((TextView) activity.findViewById(R.id.tv_stock_code)).getText().toString());
        assertEquals(2, items(activity));
        // ScoreCircleView decodes its circles as bitmaps (legacy graphics fakes every decode, so the art is checked here)
        for (int art : new int[]{R.mipmap.circle_score, R.mipmap.circle_score_below, R.mipmap.circle_score_below_dark}) {
            // Each mipmap must resolve to a BitmapDrawable.
            assertTrue(activity.getDrawable(art) instanceof BitmapDrawable);
        }
    }
}
