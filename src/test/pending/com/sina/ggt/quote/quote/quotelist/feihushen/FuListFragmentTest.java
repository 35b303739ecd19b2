package com.sina.ggt.quote.quote.quotelist.feihushen;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 恒指, the first page of the market lists: the index futures from the server. */
@RunWith(RobolectricTestRunner.class)
public class FuListFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.route("/rjhy-quote-manage/api/v1/h5/stocks", r -> "{\"code\":0,\"data\":{\"list\":["
                + "{\"extra\":\"{\\\"name\\\":\\\"恒指期货\\\",\\\"symbol\\\":\\\"HSI1\\\",\\\"market\\\":\\\"HK\\\",\\\"exchange\\\":\\\"HKFE\\\"}\"},"
                + "{\"extra\":\"{\\\"name\\\":\\\"国企期货\\\",\\\"symbol\\\":\\\"HHI1\\\",\\\"market\\\":\\\"HK\\\",\\\"exchange\\\":\\\"HKFE\\\"}\"}]}}");
        StubServer.start();
    }

    @Test
    public void listsTheIndexFutures() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FuListFragment()).commitNow();
        RecyclerView rows = host.findViewById(R.id.rc);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && rows.getAdapter().getItemCount() < 2) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(rows.getAdapter().getItemCount() >= 2);
    }
}
