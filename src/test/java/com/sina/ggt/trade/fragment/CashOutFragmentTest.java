/*
 * Drives CashOutFragment in a bare BaseActivity against the stubbed account under the fdUser rule.
 * The helper open adds the fragment and polls until the receiver box is filled, which shows the
 * account's cash answer has been applied; both tests start from that state. One test reads the
 * filled receiver name and withdrawable maximum. The other picks a withdrawal way, enters an
 * amount, passes the password dialog and checks the completion page that replaces the form.
 */
package com.sina.ggt.trade.fragment;

import android.app.Dialog;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Cash out: the first currency's withdrawable cash and the account holder as the receiver (FdTradeRoutes). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class CashOutFragmentTest {

    @Rule
    public final TestRule fdUser = TestHost.fdUser();

    @Test
    public void showsTheWithdrawableCash() throws Exception {
        BaseActivity activity = open();
        assertEquals("陈大文", ((EditText) activity.findViewById(R.id.edit_trade_cash_out_receiver)).getText().toString());
        // The maximum is compared as shown text, with grouping and two decimals, so 52000 appears
        // as 52,000.00.
        assertEquals("52,000.00", ((TextView) activity.findViewById(R.id.text_trade_cash_out_max)).getText().toString());
    }

    /**
     * The way to withdraw, then the form: an amount, the trade password (which the screen encodes twice on its way), and
     * the withdrawal is done: its page, with the link to the fund history, takes the form's place.
     */
    @Test
    public void withdrawsAfterTheTradePassword() throws Exception {
        BaseActivity activity = open();
        View submit = activity.findViewById(R.id.button_trade_place_submit);
        // Submit stays hidden until a withdrawal way is picked, and clicking layout_cash_out_type
        // is what shows it.
        assertFalse(submit.isShown());
        activity.findViewById(R.id.layout_cash_out_type).performClick();
        assertTrue(submit.isShown());
        ((EditText) activity.findViewById(R.id.edit_trade_cash_out_amount)).setText("1000");
        activity.findViewById(R.id.button_trade_place_submit).performClick();
        // getLatestDialog gives the dialog shown most recently, here the password prompt opened by
        // submit.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.edit_content_login_password)).setText("135790");
        password.findViewById(R.id.dialog_common_right).performClick();
        // The completion page comes in asynchronously, so waitFor polls until its price view can
        // be found in the activity.
        assertTrue("the withdrawal is done", waitFor(() -> activity.findViewById(R.id.text_trade_cash_out_price) != null));
        // The entered 1000 comes back grouped, with two decimals, two spaces and then the currency
        // name.
        assertEquals("1,000.00  港元", ((TextView) activity.findViewById(R.id.text_trade_cash_out_price)).getText().toString());
        TextView fundHistory = activity.findViewById(R.id.text_view_funds_detail);
        assertTrue(fundHistory.isShown());
        assertEquals(activity.getString(R.string.trade_fund_history_title), fundHistory.getText().toString());
        // submit was looked up from the form before the swap, and isShown on that old reference
        // turns false once the form is no longer on screen.
        assertFalse(submit.isShown());
    }

    /** The screen, once the account's cash has come. */
    private static BaseActivity open() throws InterruptedException {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CashOutFragment()).commitNow();
        EditText receiver = activity.findViewById(R.id.edit_trade_cash_out_receiver);
        // The result of waitFor is not asserted, so a receiver that never fills fails the tests
        // later, on their own assertions.
        waitFor(() -> receiver.getText().length() > 0);
        return activity;
    }
}
