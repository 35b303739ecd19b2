package com.sina.ggt.me.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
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

    /** Logging in with the SMS code the stand-in sends (user.json's smsCode): a wrong code is refused, the right one logs in. */
    @Test
    public void phoneLoginWithTheSmsCode() throws Exception {
        LoginActivity activity = open(0);
        activity.findViewById(R.id.go_to_phone_login).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.phone_view)).setText("13800000001");
        View codeButton = activity.findViewById(R.id.code_btn);
        codeButton.performClick();
        assertTrue(waitFor(() -> !codeButton.isEnabled()));
        activity.findViewById(R.id.login_container).performClick();
        EditText code = activity.findViewById(R.id.code_view);
        code.setText("1357");
        activity.findViewById(R.id.login_btn).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        code.setText("2468");
        activity.findViewById(R.id.login_btn).performClick();
        assertTrue(waitFor(activity::isFinishing));
        assertTrue(UserHelper.getInstance().isLogin());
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
