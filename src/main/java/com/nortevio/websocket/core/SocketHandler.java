package com.nortevio.websocket.core;

/**
 * One stage of a BaseWebSocket: sees the connection events and every incoming message, in the
 * order the handlers were added. A stage may consume a message (return null) or turn it into
 * another object for the next stage; what the last stage returns goes to the MessageListeners.
 */
public abstract class SocketHandler {
    protected BaseWebSocket<?> socket;

    void attach(BaseWebSocket<?> socket) {
        this.socket = socket;
    }

    public void onOpen() {
    }

    public Object onMessage(Object message) {
        return message;
    }

    /**
     * The connection ended; byUser is true after disconnect().
     */
    public void onClosed(boolean byUser) {
    }
}
