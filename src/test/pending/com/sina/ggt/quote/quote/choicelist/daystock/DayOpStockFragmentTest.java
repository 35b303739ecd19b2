package com.sina.ggt.quote.quote.choicelist.daystock;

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

/** The day's picks: the A-share list and the US list, each from its own market request. */
@RunWith(RobolectricTestRunner.class)
public class DayOpStockFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.route("/gmg-app/api/choice/dayStock", r -> "CN".equals(r.param("market", ""))
                ? "{\"code\":0,\"data\":[{\"name\":\"浦发银行\",\"symbol\":\"600000\",\"market\":\"SH\",\"exchange\":\"SHA\"},"
                + "{\"name\":\"平安银行\",\"symbol\":\"000001\",\"market\":\"SZ\",\"exchange\":\"SZA\"}]}"
                : "{\"code\":0,\"data\":[{\"name\":\"Apple\",\"symbol\":\"AAPL\",\"market\":\"US\",\"exchange\":\"NASDAQ\"}]}");
        StubServer.start();
    }

    @Test
    public void listsTheDaysChinaAndUsPicks() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DayOpStockFragment()).commitNow();
        RecyclerView cn = host.findViewById(R.id.day_op_cn_rv);
        RecyclerView us = host.findViewById(R.id.day_op_us_rv);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && us.getAdapter().getItemCount() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, cn.getAdapter().getItemCount());
        assertEquals(1, us.getAdapter().getItemCount());
    }
}
