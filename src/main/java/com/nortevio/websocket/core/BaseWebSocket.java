/*
 * Holds at most one OkHttp WebSocket at a time and tracks it in webSocket and connected, which
 * change only under this object's lock. connect, reconnect and disconnect drive the socket, and
 * the inner Listener's callbacks feed opened, closed and onTextMessage. Each of these first checks
 * that the callback belongs to the current socket, so late events from a replaced socket are
 * ignored. Handlers hear the open and close before the listeners are told.
 */
package com.nortevio.websocket.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A text WebSocket client to one URL. Incoming frames go through the handlers (heartbeat,
 * reconnect, decoding) and then to the MessageListeners; messages sent are written as their
 * toString(). Sending while not connected drops the message (the owner resends on onConnected).
 */
public class BaseWebSocket<T> {
    /**
     * One client is shared by all instances; a read timeout of 0 turns the timeout off, so an idle
     * socket waiting for frames is not dropped.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    private final String url;
    /**
     * Copy-on-write collections let OkHttp's thread iterate while handlers or listeners are added
     * from another thread; the sets also ignore a listener added twice.
     */
    private final List<SocketHandler> handlers = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArraySet<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<MessageListener<T>> messageListeners = new CopyOnWriteArraySet<>();
    private boolean heartbeatEnabled;
    private int maxReconnectCount = 5;
    /**
     * Set from connect until the close or replacement, including while the socket is still opening
     * and connected is false.
     */
    private WebSocket webSocket;
    private volatile boolean connected;
    /**
     * Set by disconnect and cleared by connect; while it is set, reconnect does nothing.
     */
    private volatile boolean closedByUser;

    public BaseWebSocket(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setHeartbeatEnabled(boolean heartbeatEnabled) {
        this.heartbeatEnabled = heartbeatEnabled;
    }

    public boolean isHeartbeatEnabled() {
        return heartbeatEnabled;
    }

    public void setMaxReconnectCount(int maxReconnectCount) {
        this.maxReconnectCount = maxReconnectCount;
    }

    public int getMaxReconnectCount() {
        return maxReconnectCount;
    }

    public boolean isClosedByUser() {
        return closedByUser;
    }

    public void addHandler(SocketHandler handler) {
        if (handler != null) {
            // Attached before joining the chain, so the handler's socket field is set before any
            // event reaches it.
            handler.attach(this);
            handlers.add(handler);
        }
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void addMessageListener(MessageListener<T> listener) {
        if (listener != null) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener<T> listener) {
        messageListeners.remove(listener);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Opens the connection unless one is open or opening.
     */
    public synchronized void connect() {
        closedByUser = false;
        if (webSocket != null) {
            return;
        }
        for (ConnectionListener l : connectionListeners) {
            l.onConnecting();
        }
        // newWebSocket returns at once and connects in the background; onOpen or onFailure comes
        // later on OkHttp's thread.
        webSocket = CLIENT.newWebSocket(new Request.Builder().url(url).build(), new Listener());
    }

    /**
     * Closes the connection; no reconnect follows.
     */
    public synchronized void disconnect() {
        closedByUser = true;
        WebSocket ws = webSocket;
        if (ws != null) {
            // closed runs at once so state and handlers update without waiting; the later onClosed
            // callback is then ignored because webSocket is already null.
            ws.close(1000, "bye");
            closed(ws);
        }
    }

    /**
     * Drops the current connection (if any) and opens a new one; the reconnect handler calls it.
     */
    public synchronized void reconnect(int count) {
        if (closedByUser) {
            return;
        }
        for (ConnectionListener l : connectionListeners) {
            l.onReconnect(count);
        }
        if (webSocket != null) {
            // Clearing the field right after cancel makes the old socket's failure callback fail
            // the identity check in closed, so handlers' onClosed is not called for a replaced
            // socket; only the listeners hear this disconnect.
            webSocket.cancel();
            webSocket = null;
            disconnected();
        }
        connect();
    }

    public void send(T message) {
        if (message != null) {
            sendText(message.toString());
        }
    }

    public boolean sendText(String text) {
        WebSocket ws = webSocket;
        // False when the socket is not open yet, is gone, or OkHttp refuses the text; the text is
        // not kept for later.
        return connected && ws != null && ws.send(text);
    }

    /**
     * Each handler gets the previous handler's return value, and a null from any of them ends the
     * message there. Whatever the last handler returns goes to listeners through an unchecked cast
     * to T, so a different type fails only inside a listener.
     */
    @SuppressWarnings("unchecked")
    protected void onTextMessage(String text) {
        Object message = text;
        for (SocketHandler handler : handlers) {
            message = handler.onMessage(message);
            if (message == null) {
                return;
            }
        }
        for (MessageListener<T> l : messageListeners) {
            l.onMessage((T) message);
        }
    }

    private synchronized void opened(WebSocket ws) {
        // A socket that was replaced or closed no longer equals webSocket, so its open is dropped.
        if (ws != webSocket) {
            return;
        }
        // Handlers hear onOpen before any listener, and each listener gets onStateChanged(true)
        // and then onConnected.
        connected = true;
        for (SocketHandler handler : handlers) {
            handler.onOpen();
        }
        for (ConnectionListener l : connectionListeners) {
            l.onStateChanged(true);
            l.onConnected();
        }
    }

    private synchronized void closed(WebSocket ws) {
        // One close can be reported several times (disconnect, onClosing, onClosed, onFailure);
        // only the first, while webSocket still matches, has an effect.
        if (ws != webSocket) {
            return;
        }
        webSocket = null;
        disconnected();
        for (SocketHandler handler : handlers) {
            handler.onClosed(closedByUser);
        }
    }

    /** The connection is gone: listeners hear the state change (if it was up) and the disconnect. */
    private void disconnected() {
        // Read before clearing, so onStateChanged(false) goes out only if the socket had really
        // been open; a failed attempt gives only onDisconnected.
        boolean wasConnected = connected;
        connected = false;
        for (ConnectionListener l : connectionListeners) {
            if (wasConnected) {
                l.onStateChanged(false);
            }
            l.onDisconnected();
        }
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            WebSocketLog.log("opened " + url);
            opened(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (webSocket == BaseWebSocket.this.webSocket) {
                onTextMessage(text);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the peer's close with code 1000 and treats the connection as ended at once,
            // without waiting for onClosed.
            webSocket.close(1000, null);
            closed(webSocket);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            WebSocketLog.log("closed " + url + " " + code + " " + reason);
            closed(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            WebSocketLog.log("failed " + url + " " + t);
            closed(webSocket);
        }
    }
}
