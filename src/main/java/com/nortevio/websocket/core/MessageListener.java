package com.nortevio.websocket.core;

/**
 * Receives the messages a BaseWebSocket's handlers pass on.
 */
public interface MessageListener<T> {
    void onMessage(T message);
}
