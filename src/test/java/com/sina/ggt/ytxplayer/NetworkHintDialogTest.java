/*
 * Opens NetworkHintDialog on a Robolectric activity, taps one of its buttons, and checks that the
 * dialog closed and that the listener recorded the matching choice.
 */
package com.sina.ggt.ytxplayer;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The player's mobile-data prompt: each button closes it and reports the choice. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class NetworkHintDialogTest {

    @Test
    public void confirmAndCancelCloseAndReport() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> choices = new ArrayList<>();
        NetworkHintDialog.OnNetworkHintClickListener listener = new NetworkHintDialog.OnNetworkHintClickListener() {
            public void onCancel() {
                choices.add("cancel");
            }

            public void onConfirm() {
                choices.add("confirm");
            }
        };
        // Each pass builds a new dialog because a click closes it. Both passes share one listener,
        // so confirm then cancel must leave exactly [confirm, cancel], in that order.
        for (int id : new int[]{R.id.confirm, R.id.cancel}) {
            NetworkHintDialog dialog = new NetworkHintDialog(activity);
            dialog.setOnNetworkHintClickListener(listener);
            dialog.show();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals("[confirm, cancel]", choices.toString());
    }
}
