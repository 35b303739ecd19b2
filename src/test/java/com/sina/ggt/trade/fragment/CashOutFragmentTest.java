package com.sina.ggt.trade.fragment;

import android.widget.EditText;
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

/** Cash out: the first currency's withdrawable cash and the account holder as the receiver (FdTradeRoutes). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class CashOutFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void showsTheWithdrawableCash() throws Exception {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CashOutFragment()).commitNow();

        EditText receiver = activity.findViewById(R.id.edit_trade_cash_out_receiver);
        long end = System.currentTimeMillis() + 10000;
        while (receiver.getText().length() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("陈大文", receiver.getText().toString());
        assertEquals("52,000.00", ((TextView) activity.findViewById(R.id.text_trade_cash_out_max)).getText().toString());
    }
}
