package com.nortevio.notification;

/**
 * Told by NotificationCenter each time a handler has shown a message.
 */
public interface NotificationTracker {
    void onMessageHandled(NotificationMessage message);
}
