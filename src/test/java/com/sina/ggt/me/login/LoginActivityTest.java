package com.sina.ggt.me.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.me.message.MessageCenterActivity;
import com.sina.ggt.trade.utils.NavigatorHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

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
