package com.sina.ggt.quote.select;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.nortevio.ngt.quotation.socket.QuotationWebSocket;
import com.sina.ggt.R;
import com.sina.ggt.quote.select.quantificat.QuantificatActivity;
import com.sina.ggt.quote.select.quantificat.QuantificatActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The select tab shows the hot nugget portfolio's total return and the quantified yield, and opens the screens. */
@RunWith(RobolectricTestRunner.class)
public class SelectStockFragmentTest {

    /** No earlier test's quantified load still counts as running. */
    @Before
    public void forgetEarlierLoads() throws Exception {
        new QuantificatActivityTest().forgetEarlierLoads();
    }

    @Test
    public void showsPortfolioReturnAndQuantifiedYieldAndOpensQuantifiedPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the quotes come on the quotation websocket, which the app's screens open (NBBaseActivity), this plain host not
        QuotationWebSocket.getInstance().connect();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SelectStockFragment()).commitNow();
        TextView hot = host.findViewById(R.id.tv_data_hot_stock);
        TextView quantificat = host.findViewById(R.id.tv_data_quantificat);

        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end
                && !("21.80%".equals(hot.getText().toString()) && "30.50%".equals(quantificat.getText().toString()))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        // portfolio (stock_picking.json): growth 1.2, full position in sh600000 (+5% in quotes.json) and sz000001
        // (-2%): (1.2 * (1 + 3 / 200) - 1) * 100
        assertEquals("21.80%", hot.getText().toString());
        // the newest backtest's annual yield
        assertEquals("30.50%", quantificat.getText().toString());

        host.findViewById(R.id.block_quantificat).performClick();
        assertEquals(QuantificatActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
