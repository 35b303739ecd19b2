/*
 * The test turns the app's notifications off, opens the main screen and expects a
 * NotificationPermissionDialog among the dialogs it shows. Tapping confirm must close the dialog
 * and start the app notification settings screen. A second main screen, opened right after, must
 * show no such dialog. askingDialog picks that dialog out of all shown ones.
 */
package com.sina.ggt;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.sina.ggt.support.permission.NotificationPermissionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen asks, once a week, a user with notifications off to turn them on. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class NotificationPermissionTest {

    @Test
    public void mainScreenAsksOnceAWeekAndConfirmOpensTheSettings() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow NotificationManager reports notifications disabled, the case in which the
        // dialog is expected.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = askingDialog();
        assertTrue(dialog instanceof NotificationPermissionDialog);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(main).getNextStartedActivity();
        // Started intents without an action are skipped until the first one that has one.
        while (settings != null && settings.getAction() == null) {
            settings = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());

        // Clears the list of shown dialogs, so the check below sees only those of the second
        // start.
        ShadowDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        assertNull(askingDialog());
    }

    /** The asking dialog among those the main screen shows (the home pop-up ad may show too). */
    private static Dialog askingDialog() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof NotificationPermissionDialog) {
                return shown;
            }
        }
        // Null when no shown dialog is the asking one, which the second start's assertion expects.
        return null;
    }
}
