/*
 * Hands a MINE navigation message to ForegroundHandler and takes the activity it starts from the
 * application. That intent builds NotificationDialogActivity, whose dialog must show the message
 * text. Tapping the positive button must finish the dialog activity and start MainActivity.
 */
package com.sina.ggt.notification;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.sina.ggt.MainActivity;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.navigation.NuggetNavigationMessage;
import com.sina.ggt.navigation.NuggetNavigationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push that arrives while the app is in front is shown as a dialog that can go to its target. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class NotificationDialogActivityTest {

    @Test
    public void foregroundPushAsksAndGoesToItsTarget() {
        Application app = RuntimeEnvironment.getApplication();
        NuggetNavigationMessage navigation = new NuggetNavigationMessage();
        navigation.navigationType = NuggetNavigationType.MINE;
        new ForegroundHandler(app).handle(new NuggetNotificationMessage(navigation, "消息", "您有一条新消息", "ytx://com.nortevio.newbee/me"));
        // The handler starts its activity through the application context, so the intent is read
        // from the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();

        NotificationDialogActivity activity = Robolectric.buildActivity(NotificationDialogActivity.class, started).setup().get();
        // The latest dialog is the one the dialog activity showed during setup.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您有一条新消息", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the click posted, such as finishing and starting the
        // next activity.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // The next activity may be started through the dialog activity or through the application,
        // so both are checked before asserting its class.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
