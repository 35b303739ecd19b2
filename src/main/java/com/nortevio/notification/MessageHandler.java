/*
 * Dispatchers call handle only for messages for which canHandle returned true.
 */
package com.nortevio.notification;

public interface MessageHandler<T extends NotificationMessage> {
    boolean canHandle(T message);
    void handle(T message);
}
