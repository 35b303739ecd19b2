package com.sina.ggt.me.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.me.message.MessageCenterActivity;
import com.sina.ggt.trade.utils.NavigatorHelper;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.sina.ggt.TestHost.tappable;
import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.scrolledTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class LoginActivityTest {
    private static LoginActivity open(int type) {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(LoginActivity.class, LoginActivity.buildIntent(context, type)).setup().get();
    }

    /** The FD trade module's way to the app login (NavigatorHelper.navLoginActivity, route /ggt/login). */
    @Test
    public void theTradeModulesLoginRouteOpensIt() {
        NavigatorHelper.navLoginActivity();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Later tests in this run start logged out. */
    @After
    public void logout() throws Exception {
        UserHelper.getInstance().clearUserData();
        TestHost.restartUserHelper();
    }

    /** The phone login of a login screen: the phone typed, its SMS code sent; the code's field. */
    private static EditText phoneLogin(LoginActivity activity, String phone) throws Exception {
        tap(activity.findViewById(R.id.go_to_phone_login));
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.phone_view)).setText(phone);
        View codeButton = activity.findViewById(R.id.code_btn);
        tap(codeButton);
        assertTrue(waitFor(() -> !codeButton.isEnabled()));
        tap(activity.findViewById(R.id.login_container));
        return activity.findViewById(R.id.code_view);
    }

    /** A tap where a finger reaches the view. */
    private static void tap(View view) {
        assertTrue(tappable(view));
        view.performClick();
    }

    /**
     * The message centre the login from the message icon goes on to, its 盛宝通知 row once its own request has
     * answered (it comes apart from the notices; a row that stays "--" is read after the wait).
     */
    private static String saxoRowAfterLogin(LoginActivity login) throws Exception {
        assertTrue(waitFor(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // the login goes on to the message centre and opens no second login screen
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNull(shadowOf(login).getNextStartedActivity());
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        TextView notice = centre.findViewById(R.id.text_notice_sys_content);
        assertTrue(waitFor(() -> "系统维护通知".equals(notice.getText().toString())));
        TextView saxo = centre.findViewById(R.id.text_notice_saxo_content);
        waitFor(() -> !"--".equals(saxo.getText().toString()));
        return saxo.getText().toString();
    }

    /**
     * Logging in from the message icon with the SMS code the stand-in sends (user.json's smsCode): a wrong code is
     * refused; with the right one a user of a trade account gets the FD login token and the trade info first, and the
     * message centre shows that login's trade messages; after a logout from the Me tab the next user (no trade account)
     * sees none of them.
     */
    @Test
    public void phoneLoginWithTheSmsCode() throws Exception {
        LoginActivity activity = open(2);
        EditText code = phoneLogin(activity, "13800000002");
        code.setText("1357");
        tap(activity.findViewById(R.id.login_btn));
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        code.setText("2468");
        tap(activity.findViewById(R.id.login_btn));
        assertEquals("卖出成交", saxoRowAfterLogin(activity));

        Intent meTab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.KEY_SELECTED_TAB, MainActivity.TAB_ME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, meTab).setup().get();
        TestHost.leaveGuide(main);
        View logOut = main.findViewById(R.id.tv_log_out);
        scrolledTo(logOut); // at the Me page's foot
        tap(logOut);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.right));
        assertTrue(waitFor(() -> !UserHelper.getInstance().isLogin()));

        LoginActivity next = open(2);
        phoneLogin(next, "13800000001").setText("2468");
        tap(next.findViewById(R.id.login_btn));
        assertEquals("--", saxoRowAfterLogin(next));
        assertEquals("小明", UserHelper.getInstance().getUser().nickname);
    }

    @Test
    public void bindWechatHidesThePhoneLogin() {
        LoginActivity activity = open(11);
        assertEquals("绑定微信", ((TextView) activity.findViewById(R.id.login_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.go_to_phone_login).getVisibility());
    }

    @Test
    public void phoneLoginOpensFromWechatLogin() {
        LoginActivity activity = open(0);
        activity.findViewById(R.id.go_to_phone_login).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PhoneLoginFragment);
    }

    @Test
    public void loginFromTheMessageIconGoesOnToTheMessageCentre() {
        LoginActivity activity = open(2);
        activity.gotoIntent();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
