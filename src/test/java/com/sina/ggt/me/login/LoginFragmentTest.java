/*
 * Shows the login sheet on a bare host activity, types a phone number that is too short and checks
 * that tapping login gives the invalid-number toast, then taps close and checks that the sheet has
 * left the fragment manager.
 */
package com.sina.ggt.me.login;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The login sheet a live room pops up for a logged-out viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class LoginFragmentTest {

    @Test
    public void aWrongPhoneNumberIsRefusedAndCloseDismisses() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginFragment.show(room.getSupportFragmentManager());
        // Runs pending main-looper work so the sheet added by show is attached, and can be found
        // by its tag with a view, before it is used.
        ShadowLooper.idleMainLooper();
        LoginFragment sheet = (LoginFragment) room.getSupportFragmentManager().findFragmentByTag("LoginFragment");
        ((EditText) sheet.getView().findViewById(R.id.et_phone)).setText("2345");
        sheet.getView().findViewById(R.id.tv_login).performClick();
        // No idling happens between the click and this check, so the phone check must show its
        // toast during the click itself.
        assertEquals(room.getString(R.string.invalid_phone_number), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        sheet.getView().findViewById(R.id.iv_close).performClick();
        // Lets the dismissal finish, so the lookup by tag below sees the fragment removed.
        ShadowLooper.idleMainLooper();
        assertNull(room.getSupportFragmentManager().findFragmentByTag("LoginFragment"));
    }
}
