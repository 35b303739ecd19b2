package com.nortevio.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the click broadcast of a notification posted by NotificationSender and hands it to the
 * receiver set on NotificationCenter.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCenter.getInstance().dispatchReceive(context, intent);
    }
}
