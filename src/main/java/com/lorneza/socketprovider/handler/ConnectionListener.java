package com.lorneza.socketprovider.handler;

/**
 * The older form of the connection events; it receives SocketManager's events through
 * ConnectionListener2.
 */
public interface ConnectionListener extends ConnectionListener2 {
    void onConnectError();

    void onReconnect(long count);

    void onDisconnect(boolean isExpected);

    @Override
    default void onConnectFailed() {
        onConnectError();
    }

    @Override
    default void onReconnecting(long count) {
        onReconnect(count);
    }

    @Override
    default void onDisconnected(boolean byUser) {
        onDisconnect(byUser);
    }
}
