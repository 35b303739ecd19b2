/*
 * A dialog-only activity that shows a notification message's text, with go and cancel buttons.
 * onCreate and onNewIntent both route through handleNotification, so a reused instance shows the
 * latest message, and a missing message finishes the activity at once. Go launches the navigation
 * intents built from the message, and every exit path finishes the activity.
 */
package com.sina.ggt.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.sina.ggt.R;
import com.sina.ggt.navigation.NuggetNavigation;
import com.sina.ggt.navigation.NuggetNavigationMessage;
import com.sina.ggt.navigation.NuggetNavigationUtil;

public class NotificationDialogActivity extends Activity {
    private AlertDialog dialog;
    private NuggetNotificationMessage message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before any content is attached, so it comes before handleNotification shows
        // the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        handleNotification();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent and handleNotification
        // would read the old message.
        setIntent(intent);
        handleNotification();
    }

    private void handleNotification() {
        NuggetNotificationMessage notificationMessage = getIntent().getParcelableExtra(NuggetNotificationMessage.class.getSimpleName());
        if (notificationMessage == null) {
            finish();
            return;
        }
        message = notificationMessage;
        showDialog(this);
    }

    public void showDialog(final Context context) {
        // The dialog is built once and reused. Its click handlers read the message field at click
        // time, so they act on the latest message.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).setCancelable(true).setPositiveButton(R.string.common_go, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (message != null && message.nuggetNavigationMessage != null) {
                        Intent result = new Intent();
                        result.putExtra(NuggetNavigationMessage.class.getSimpleName(), message.nuggetNavigationMessage);
                        // Repackages the navigation message under its class's simple name, the
                        // same key NuggetNotificationReceiver uses before calling createIntents.
                        NuggetNavigationUtil.launch(context, NuggetNavigation.getInstance().createIntents(context, result));
                    }
                    dialog.dismiss();
                    finish();
                }
            }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).create();
        }
        // message is non-null here because handleNotification returns early when the extra is
        // missing.
        dialog.setMessage(message.text);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // A dismissal by back press or outside touch also finishes the activity, so no empty
        // window stays behind.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }
}
