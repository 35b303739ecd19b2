package com.sina.ggt.quote.quote.choicelist;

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

/** 精选, the quote tab's first page: the hot stocks of the day's selection (type 0). */
@RunWith(RobolectricTestRunner.class)
public class ChoiceListMainFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.route("/rjhy-gmg-quote/api/1/symbol/choiceness", r -> "{\"code\":1,\"data\":{"
                + "\"0\":[{\"code\":\"600000\",\"name\":\"浦发银行\",\"exchange\":\"SHA\",\"market\":\"SH\",\"introduction\":\"a\"},"
                + "{\"code\":\"00700\",\"name\":\"腾讯控股\",\"exchange\":\"HKEX\",\"market\":\"HK\",\"introduction\":\"b\"}],"
                + "\"2\":[{\"code\":\"00005\",\"name\":\"汇丰控股\",\"exchange\":\"HKEX\",\"market\":\"HK\"}]}}");
        StubServer.start();
    }

    @Test
    public void showsTheHotStocksOfTheSelection() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChoiceListMainFragment()).commitNow();
        RecyclerView hot = host.findViewById(R.id.choice_main_hot_rv);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && hot.getAdapter().getItemCount() < 2) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, hot.getAdapter().getItemCount());
    }
}
