/*
 * Callbacks for the socket connection's lifecycle: connecting, connected, failed, reconnect
 * attempts and disconnects.
 */
package com.lorneza.socketprovider.handler;

/**
 * Connection events of SocketManager.
 */
public interface ConnectionListener2 {
    void onConnecting();

    void onConnected();

    void onConnectFailed();

    void onReconnecting(long count);

    void onDisconnected(boolean byUser);
}
