package com.sina.ggt.quote.select;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.quote.select.quantificat.QuantificatActivity;
import com.sina.ggt.quote.select.quantificat.QuantificateEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The select tab shows the hot nugget portfolio's total return and the quantified yield, and opens the screens. */
@RunWith(RobolectricTestRunner.class)
public class SelectStockFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.route("/api/openapi.php/TouziFreeService.getStock50Free",
                r -> "{\"result\":{\"status\":{\"code\":0},\"data\":{\"allProfit\":1.2,\"position\":1,\"marketCodes\":[\"sh600000\"]}}}");
        StubServer.start();
    }

    @Test
    public void showsPortfolioReturnAndQuantifiedYieldAndOpensQuantifiedPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectStockFragment fragment = new SelectStockFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView hot = host.findViewById(R.id.tv_data_hot_stock);
        Quotation tick = new Quotation();
        tick.market = "sh";
        tick.code = "600000";
        tick.upDownPercent = 2;

        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !"22.40%".equals(hot.getText().toString())) {
            EventBus.getDefault().post(new QuotationEvent(tick));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        // growth factor 1.2 with today's +2% on the one held stock: (1.2 * 1.02 - 1) * 100
        assertEquals("22.40%", hot.getText().toString());

        EventBus.getDefault().post(new QuantificateEvent(31.456));
        assertEquals("31.46%", ((TextView) host.findViewById(R.id.tv_data_quantificat)).getText().toString());

        host.findViewById(R.id.block_quantificat).performClick();
        assertEquals(QuantificatActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
