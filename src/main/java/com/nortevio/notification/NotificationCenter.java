/*
 * Process-wide registry that routes NotificationMessage objects to registered handlers and
 * forwards received intents to one ReceiveCallback. dispatch offers each message to every handler
 * in registration order, so several handlers may handle the same message.
 */
package com.nortevio.notification;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知中心，负责注册消息的实际提醒方式
 */
public class NotificationCenter{
    private static volatile NotificationCenter instance;
    private List<MessageHandler> handlers = new ArrayList<>();
    private ReceiveCallback receiver;
    private NotificationTracker tracker;

    private NotificationCenter() {
    }

    /**
     * Double-checked locking on the volatile field creates the instance once, even under
     * concurrent first calls.
     */
    public static NotificationCenter getInstance() {
        if (instance == null) {
            synchronized (NotificationCenter.class) {
                if (instance == null) {
                    instance = new NotificationCenter();
                }
            }
        }
        return instance;
    }

    public void clearHandlers() {
        this.instance.handlers.clear();
    }

    public <T extends ReceiveCallback> void setReceiver(T receiver) {
        this.receiver = receiver;
    }

    /**
     * Does nothing when no receiver has been set.
     */
    final void dispatchReceive(Context context, Intent intent) {
        if (receiver != null) {
            receiver.onReceive(context, intent);
        }
    }

    public void registerHandler(MessageHandler handler) {
        // Duplicates are detected with equals, so registering the same handler twice keeps one
        // entry.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public <T extends NotificationMessage> void dispatch(T message) {
        for (MessageHandler handler : handlers) {
            if (handler.canHandle(message)) {
                handler.handle(message);
                if (tracker != null) {
                    // The tracker, when present, is told once per handler that handled the
                    // message.
                    tracker.onMessageHandled(message);
                }
            }
        }
    }
}
