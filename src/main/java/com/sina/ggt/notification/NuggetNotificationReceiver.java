/*
 * Handles a notification tap. It takes the NuggetNotificationMessage from the intent, replaces it
 * with its navigation message, and logs a click event with the jump, title and text. It then
 * either relaunches the app through its launch intent or navigates directly. Intents that lack the
 * message or its navigation part are ignored.
 */
package com.sina.ggt.notification;

import android.content.Context;
import android.content.Intent;

import com.nortevio.notification.NotificationMessage;
import com.nortevio.notification.ReceiveCallback;
import com.nortevio.support.core.utils.AppStateUtils;
import com.sina.ggt.MainActivity;
import com.sina.ggt.navigation.NuggetNavigation;
import com.sina.ggt.navigation.NuggetNavigationMessage;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

public class NuggetNotificationReceiver implements ReceiveCallback {
    @Override
    public void onReceive(Context context, Intent intent) {
        NuggetNotificationMessage nuggetNotificationMessage = intent.getParcelableExtra(NuggetNotificationMessage.class.getSimpleName());
        if (nuggetNotificationMessage != null && nuggetNotificationMessage.nuggetNavigationMessage != null) {
            // Swaps the extra, so downstream code finds the navigation message under its own
            // class's simple name key.
            intent.removeExtra(NuggetNotificationMessage.class.getSimpleName());
            intent.putExtra(NuggetNavigationMessage.class.getSimpleName(), nuggetNotificationMessage.nuggetNavigationMessage);
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withTitle("信息推送")
                    .withElementContent("点击通知")
                    .withParam("jump", nuggetNotificationMessage.fullJump)
                    .withParam("notification_title", nuggetNotificationMessage.title)
                    .withParam("text", nuggetNotificationMessage.text)
                    .track();
            // Navigates directly when the app is in the foreground or MainActivity is on top. Only
            // when both checks fail does it start the app's launch intent instead.
            if (!(AppStateUtils.isAppForeground(context) || AppStateUtils.isTopActivity(context, MainActivity.class.getName()))) {
                context.startActivity(createSplashIntent(context,intent));
            } else {
                NuggetNavigationUtil.launch(context, NuggetNavigation.getInstance().createIntents(context, intent));
            }
        }
    }

    /**
     * 跳转到spash页
     */
    private Intent createSplashIntent(Context context,Intent intent) {
        // Starts the app's launcher activity in a new task, resetting the task if needed. The
        // marker flag and all extras from the tap intent, including the navigation message, are
        // copied over so the launch screen can continue the navigation.
        Intent intentCreate = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intentCreate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intentCreate.putExtra("is_notification_navigation", true);
        intentCreate.putExtras(intent.getExtras());
        return intentCreate;
    }
}
