/*
 * Builds system notifications for navigation messages. canHandle accepts a message when its
 * navigation type reports that it needs handling. build adds high priority, the small icon and a
 * full-screen flag to the base builder, and it expands the text for order-detail messages and for
 * one alert title.
 */
package com.sina.ggt.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.nortevio.notification.NotificationSender;
import com.sina.ggt.R;
import com.sina.ggt.navigation.NuggetNavigationType;

public class CommonHandler extends NotificationSender<NuggetNotificationMessage> {

    public CommonHandler(Context context) {
        super(context);
    }

    /**
     * 是否处理该通知
     *
     * @param notificationMessage 通知消息
     * @return true表示需要处理
     */
    @Override
    public boolean canHandle(NuggetNotificationMessage notificationMessage) {
        return notificationMessage.nuggetNavigationMessage.navigationType.isNeedHandle();
    }

    /**
     * 构造Builder
     *
     * @param notificationMessage 通知消息
     * @return 构造后的builder
     */
    @Override
    protected NotificationCompat.Builder build(NuggetNotificationMessage notificationMessage) {
        final NotificationCompat.Builder builder = super.build(notificationMessage);
        // setPriority is called only on Jelly Bean (API 16) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        builder.setSmallIcon(R.mipmap.ic_small_icon);
        // Order-detail messages and those with the alert title get BigTextStyle, so their full
        // text shows when the notification is expanded. The title check calls equals on title, so
        // it requires a non-null title.
        if (notificationMessage.nuggetNavigationMessage != null && notificationMessage.nuggetNavigationMessage.navigationType == NuggetNavigationType.ORDER_DETAIL) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage.text));
        } else if (notificationMessage.title.equals("预警通知")) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage.text));
        }
        builder.setFullScreenIntent(null, true);
        return builder;
    }
}
