package com.sina.ggt.trade.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.BaseActivity;
import com.sina.ggt.trade.R;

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

/** /trade/ipo/list as the trade home's IPO menu opens it: the open IPOs (FdTradeRoutes), open for subscription. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class IPOTabFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void listsTheOpenIpos() throws Exception {
        // the route (/trade/ipo/list in CommonTabActivity) does not resolve under Robolectric: the screen is added as it adds it
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IPOTabFragment()).commitNow();

        RecyclerView list = waitForRows(activity);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("网易-S", ((TextView) row.itemView.findViewById(R.id.text_ipo_name)).getText().toString());
        assertTrue(row.itemView.findViewById(R.id.button_ipo_trade).isEnabled());
    }

    private static RecyclerView waitForRows(BaseActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof IPOListFragment && child.getView() != null) {
                        RecyclerView list = child.getView().findViewById(R.id.recyclerView);
                        if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                            return list;
                        }
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no IPO rows");
    }
}
