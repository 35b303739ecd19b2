/*
 * Tests the reset-trade-password flow from the ID step through the mail step to the sent
 * confirmation. One test covers the local check on the ID length. Another drives the fragment
 * swaps by calling the activity's step methods with a trade user set directly. The last logs in,
 * loads the trade user from the gateway, and lets the server judge two ID numbers before it sends
 * the mail. Each test that sets shared account state clears it in a finally block.
 */
package com.sina.ggt.me.reset;

import android.widget.EditText;
import android.widget.TextView;

import com.lorneza.trade.account.TradeAccountManager;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.httpprovider.data.TradeUser;
import com.sina.ggt.me.reset.email.SendEmailFragment;
import com.sina.ggt.me.reset.email.SendEmailSuccessFragment;
import com.sina.ggt.me.reset.validId.ValidIdCardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class ResetTradePassWordActivityTest {
    /**
     * The activity opens on the ID step, and a 14-digit number is refused locally with a toast
     * during the click.
     */
    @Test
    public void aShortIdNumberIsRejected() {
        ResetTradePassWordActivity activity = Robolectric.setupActivity(ResetTradePassWordActivity.class);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ValidIdCardFragment);
        ((EditText) activity.findViewById(R.id.et_id)).setText("12345678901234");
        activity.findViewById(R.id.tv_valid).performClick();
        assertEquals("请输入正确的证件号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterTheIdCheckTheMailIsOfferedThenConfirmed() {
        // The mail step reads the address from the trade user held by TradeAccountManager, so one
        // is set here from JSON with only an email field.
        TradeAccountManager.getInstance().setUser(GsonFactory.get().fromJson("{\"email\":\"a@b.example\"}", TradeUser.class));
        try {
            ResetTradePassWordActivity activity = Robolectric.setupActivity(ResetTradePassWordActivity.class);
            // what ValidIdCardFragment hands on once the server accepts the ID number
            activity.validIdCardSuccess();
            // Runs the fragment transaction that validIdCardSuccess started, so the container
            // holds the mail step.
            ShadowLooper.idleMainLooper();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SendEmailFragment);
            assertEquals("a@b.example", ((TextView) activity.findViewById(R.id.tv_op_email)).getText().toString());
            assertEquals(activity.getString(R.string.text_send_reset_email), ((TextView) activity.findViewById(R.id.tv_send)).getText().toString());

            // Moves to the sent step the same way the send request's success would, without any
            // request.
            activity.showSendSuccess();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SendEmailSuccessFragment);
            assertEquals("a@b.example", ((TextView) activity.findViewById(R.id.tv_op_email)).getText().toString());
            activity.findViewById(R.id.tv_confirm).performClick();
            // Confirming on the sent step closes the activity.
            assertTrue(activity.isFinishing());
        } finally {
            // Clears the trade user so that no later test sees this address.
            TradeAccountManager.getInstance().setUser(null);
        }
    }

    /**
     * The trade server checks the ID number against the logged-in account (a wrong one is refused and the ID step
     * stays); the right one leads on to the reset mail.
     */
    @Test
    public void theServerChecksTheIdNumber() throws Exception {
        // logged in as the app leaves it: the user centre's user with a trade account (the app re-reads the user by
        // its token when it comes to the foreground, so the token must be that user's), its FD login, and the trade
        // user the trade gateway answers for that login
        User user = new User();
        // The token must belong to a user the server knows, because the app reloads the user by
        // its token when it comes to the foreground.
        user.token = "t2";
        User.TradeAccount tradeAccount = new User.TradeAccount();
        tradeAccount.tradeAccount = "6600321";
        tradeAccount.openMarket = "FDHongKong";
        user.tradeAccount = Collections.singletonList(tradeAccount);
        UserHelper.getInstance().saveUser(user);
        // The FD token is the login that the trade gateway answers for.
        UserHelper.getInstance().setFdToken("fd-2");
        // Loads the trade user in the background, and the screen needs it before opening, so the
        // next line waits until it is set.
        TradeAccountManager.getInstance().fetchTradeInfo(null);
        assertTrue(waitFor(() -> TradeAccountManager.getInstance().getUser() != null));
        try {
            ResetTradePassWordActivity activity = Robolectric.setupActivity(ResetTradePassWordActivity.class);
            ShadowLooper.idleMainLooper();
            // Clears toasts left from setup so the wait below ends only on the server's answer.
            ShadowToast.reset();
            ((EditText) activity.findViewById(R.id.et_id)).setText("110101199003071234");
            activity.findViewById(R.id.tv_valid).performClick();
            // Not asserted by itself; the toast assertion below fails if no answer came.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // the gateway's refusal, in its words
            assertEquals("身份证号码与账户不符", ShadowToast.getTextOfLatestToast());
            // After a refusal, the ID step stays in the container.
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ValidIdCardFragment);

            ((EditText) activity.findViewById(R.id.et_id)).setText("11010119900307123x");
            activity.findViewById(R.id.tv_valid).performClick();
            // Waits for the swap to the mail step, which happens only after the server accepts the
            // number.
            waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SendEmailFragment);
            assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
            // The address now comes from the trade user that the gateway returned, not from one
            // set directly.
            assertEquals("trader@example.com", ((TextView) activity.findViewById(R.id.tv_op_email)).getText().toString());

            // Sends the reset mail request, and the sent step replaces the mail step once the
            // server accepts it.
            activity.findViewById(R.id.tv_send).performClick();
            assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SendEmailSuccessFragment));
            assertEquals("已发送", ShadowToast.getTextOfLatestToast());
            assertEquals("trader@example.com", ((TextView) activity.findViewById(R.id.tv_op_email)).getText().toString());
        } finally {
            // Logs out and clears the FD token even when an assertion fails.
            UserHelper.getInstance().clearUserData();
            UserHelper.getInstance().setFdToken("");
        }
    }
}
