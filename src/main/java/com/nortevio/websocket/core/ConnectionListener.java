package com.nortevio.websocket.core;

/**
 * Connection events of a BaseWebSocket.
 */
public interface ConnectionListener {
    void onConnecting();

    void onConnected();

    void onDisconnected();

    /**
     * A reconnect attempt starts; count counts from 1.
     */
    void onReconnect(int count);

    /**
     * The socket enters (true) or leaves (false) the connected state.
     */
    void onStateChanged(boolean isEnter);
}
