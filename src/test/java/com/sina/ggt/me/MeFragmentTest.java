/*
 * Starts MainActivity logged out, switches to the Me tab, checks that the name line shows the
 * log-in prompt, and checks that tapping it starts LoginActivity.
 */
package com.sina.ggt.me;

import android.content.Intent;
import android.widget.TextView;

import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.me.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class MeFragmentTest {
    @Test
    public void meTabAsksALoggedOutUserToLogIn() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tv_me).performClick();
        // Lets the tab switch's fragment work run before the name view is looked up.
        ShadowLooper.idleMainLooper();
        TextView name = (TextView) activity.findViewById(R.id.tv_name);
        assertEquals(activity.getString(R.string.me_touch_login), name.getText().toString());
        name.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The tap may start other activities before LoginActivity, so recorded intents are skipped
        // until one targets it; if none does, the loop stops at null.
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
