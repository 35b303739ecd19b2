/*
 * Would open NotificationDialogActivity in a new task, with the message stored under its class's
 * simple name. canHandle always returns false, so a dispatcher that checks it never reaches
 * handle.
 */
package com.sina.ggt.notification;

import android.content.Context;
import android.content.Intent;

import com.nortevio.notification.MessageHandler;

public class ForegroundHandler implements MessageHandler<NuggetNotificationMessage> {
    private Context context;

    public ForegroundHandler(Context context) {
        this.context = context;
    }

    /**
     * 是否处理该消息
     *
     * @param message 消息
     * @return true表示可以处理
     */
    @Override
    public boolean canHandle(NuggetNotificationMessage message) {
        return false;
    }

    /**
     * 处理事件
     *
     * @param message 待处理的消息
     */
    @Override
    public void handle(NuggetNotificationMessage message) {
        Intent intent = new Intent(context, NotificationDialogActivity.class);
        intent.putExtra(NuggetNotificationMessage.class.getSimpleName(), message);
        // NEW_TASK is needed because the stored context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
