/*
 * Paho action callback that turns the outcome of one asynchronous client call into a Connection
 * status change or a log line. Each instance is bound to one Connection and one Action. A
 * successful connect marks the connection CONNECTED, which lets Connection resubscribe its cached
 * topics. A failed connect and either outcome of a disconnect mark it DISCONNECTED. Subscribe and
 * publish outcomes are only logged, with the token's topics joined by spaces.
 */
package com.sina.ggt.mqttprovider.mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class ActionListener implements IMqttActionListener {
    private static final String TAG = "ActionListener";
    private Connection connection;
    private Action action;

    enum Action {
        CONNECT, DISCONNECT, SUBSCRIBE, PUBLISH;
    }

    public ActionListener(Connection connection, Action action) {
        this.connection = connection;
        this.action = action;
    }

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        switch (action) {
            case CONNECT:
                connect();
                break;
            case DISCONNECT:
                disconnect();
                break;
            case SUBSCRIBE:
                subscribe(iMqttToken);
                break;
            case PUBLISH:
                publish(iMqttToken);
                break;
        }
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        // The stack trace is printed before dispatch, whichever action failed.
        throwable.printStackTrace();
        switch (action) {
            case CONNECT:
                connect(throwable);
                break;
            case DISCONNECT:
                disconnect(throwable);
                break;
            case SUBSCRIBE:
                subscribe(throwable);
                break;
            case PUBLISH:
                publish(throwable);
                break;
        }
    }

    private void connect() {
        connection.changeConnectionStatus(ConnectionStatus.CONNECTED);
    }

    /**
     * A failed connect reports DISCONNECTED, the same status a finished disconnect produces.
     */
    private void connect(Throwable throwable) {
        connection.changeConnectionStatus(ConnectionStatus.DISCONNECTED);
    }

    private void disconnect() {
        connection.changeConnectionStatus(ConnectionStatus.DISCONNECTED);
    }

    /**
     * Success and failure of a disconnect both end in DISCONNECTED.
     */
    private void disconnect(Throwable throwable) {
        connection.changeConnectionStatus(ConnectionStatus.DISCONNECTED);
    }

    private void subscribe(IMqttToken iMqttToken) {
        // Null topics log an empty list. Each topic is followed by one space, so {"a","b"} logs "a
        // b ".
        String[] topics = iMqttToken.getTopics();
        StringBuffer topicBuf = new StringBuffer();
        if (topics != null) {
            for (String t : topics) {
                topicBuf.append(t).append(" ");
            }
        }
        Log.i(TAG, "subscribe success: topic is " + topicBuf);
    }

    private void subscribe(Throwable throwable) {
        Log.i(TAG, "subscribe error: " + throwable.getMessage());
    }

    private void publish(IMqttToken iMqttToken) {
        String[] topics = iMqttToken.getTopics();
        StringBuffer topicBuf = new StringBuffer();
        if (topics != null) {
            for (String t : topics) {
                topicBuf.append(t).append(" ");
            }
        }
        Log.i(TAG, "publish success: topic is " + topicBuf.toString());
    }

    private void publish(Throwable throwable) {
        Log.i(TAG, "publish error: " + throwable.getMessage());
    }
}
