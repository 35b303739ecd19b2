package com.sina.ggt.quote.select.multiaspectselect;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 多空选股 page of the select pager lists the first page of long/short stocks. */
@RunWith(RobolectricTestRunner.class)
public class MultiaspectHotStocksPondFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.route("/api/openapi.php/TzyFreeService.getDKStocksList",
                r -> "{\"result\":{\"status\":{\"code\":0},\"data\":[{\"marketCode\":\"sh600000\",\"je\":\"1\",\"jzb\":\"1\"},"
                        + "{\"marketCode\":\"sz000001\",\"je\":\"2\",\"jzb\":\"2\"},{\"marketCode\":\"sh600519\",\"je\":\"3\",\"jzb\":\"3\"}]}}");
        StubServer.start();
    }

    @Test
    public void listsTheServersStocksBetweenHeadAndFooter() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MultiaspectHotStocksPondFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_hot_stocks_pond);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && list.getAdapter().getItemCount() < 5) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
