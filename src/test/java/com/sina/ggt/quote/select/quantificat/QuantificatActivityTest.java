package com.sina.ggt.quote.select.quantificat;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sina.ggt.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quantified page, opened as the select tab opens it, shows the backtest yields and the week's yield. */
@RunWith(RobolectricTestRunner.class)
public class QuantificatActivityTest {

    /**
     * A fresh process: a load that an earlier test started and whose answer its main looper dropped no longer
     * counts as running (QuantificatDataManager starts no second load while one runs).
     */
    @Before
    public void forgetEarlierLoads() throws Exception {
        java.lang.reflect.Field running = QuantificatDataManager.class.getDeclaredField("subscription");
        running.setAccessible(true);
        running.set(null, null);
    }

    @Test
    public void showsTheNewestBacktestYieldsAndTheWeeksYield() throws Exception {
        QuantificatActivity activity = Robolectric.buildActivity(QuantificatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuantificatActivity.class)).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof QuantificatFragment);

        TextView yield = activity.findViewById(R.id.tv_hot_stock_yield);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !"+30.50%".equals(yield.getText().toString())) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the newest entry of the backtest history (stock_picking.json)
        assertEquals("+30.50%", yield.getText().toString());
        assertEquals("-4.25%", ((TextView) activity.findViewById(R.id.tv_hs_yield)).getText().toString());

        EventBus.getDefault().post(new QuantificateWeekEvent(4.79));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("本周收益 +4.79%", ((TextView) activity.findViewById(R.id.tv_week_profit)).getText().toString());
    }
}
