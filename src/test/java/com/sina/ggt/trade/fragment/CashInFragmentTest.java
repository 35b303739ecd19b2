package com.sina.ggt.trade.fragment;

import android.widget.EditText;
import android.widget.TextView;

import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.BaseActivity;
import com.sina.ggt.trade.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Cash in: the broker's deposit accounts and the account holder as the sender (FdTradeRoutes /trade/cash/info). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class CashInFragmentTest {

    @Rule
    public final TestRule fdUser = TestHost.fdUser();

    @Test
    public void showsTheDepositAccounts() throws Exception {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CashInFragment()).commitNow();

        EditText sender = activity.findViewById(R.id.edit_trade_cash_in_sender);
        long end = System.currentTimeMillis() + 10000;
        while (sender.getText().length() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("陈大文", sender.getText().toString());
        assertEquals("Bank of East Asia", ((TextView) activity.findViewById(R.id.text_trade_cash_in_receiver_bank_name)).getText().toString());
        assertEquals("015-514-68-00122-6", ((TextView) activity.findViewById(R.id.text_trade_cash_in_receiver_hkd_account)).getText().toString());
        assertEquals(activity.getString(R.string.trade_menu_cash_in), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The demo voucher tapped before the cash info (its deposit ways) has come in: nothing to show yet, the screen stays. */
    @Test
    public void demoVoucherTappedBeforeTheCashInfoIsIgnored() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CashInFragment()).commitNow();

        // the main looper has not run: the cash info's answer is not handed over yet
        activity.findViewById(R.id.image_trade_cash_in_demo).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
