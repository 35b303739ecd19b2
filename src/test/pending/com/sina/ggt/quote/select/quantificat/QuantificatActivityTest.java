package com.sina.ggt.quote.select.quantificat;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sina.ggt.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quantified page, opened as the select tab opens it, shows the backtest yields and the week's yield. */
@RunWith(RobolectricTestRunner.class)
public class QuantificatActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.route("/api/openapi.php/WeekStocksService.getStockTrendPublic",
                r -> "{\"result\":{\"status\":{\"code\":0},\"data\":[{\"year_p\":12,\"totalProfits300\":3},"
                        + "{\"year_p\":30.5,\"totalProfits300\":-4.25}]}}");
        StubServer.start();
    }

    private static QuantificatActivity open() {
        return Robolectric.buildActivity(QuantificatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuantificatActivity.class)).setup().get();
    }

    @Test
    public void hostsTheQuantifiedPageAndShowsTheWeeksYield() {
        QuantificatActivity activity = open();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof QuantificatFragment);

        EventBus.getDefault().post(new QuantificateWeekEvent(4.79));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("本周收益 +4.79%", ((TextView) activity.findViewById(R.id.tv_week_profit)).getText().toString());
    }

    @Test
    public void quantifiedPageShowsTheNewestBacktestYields() throws Exception {
        QuantificatActivity activity = open();
        TextView yield = activity.findViewById(R.id.tv_hot_stock_yield);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !"+30.50%".equals(yield.getText().toString())) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("+30.50%", yield.getText().toString());
        assertEquals("-4.25%", ((TextView) activity.findViewById(R.id.tv_hs_yield)).getText().toString());
    }
}
