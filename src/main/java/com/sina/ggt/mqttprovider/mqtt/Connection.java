/*
 * Wraps one Paho Android MQTT client for a fixed broker URL and a random client ID, tracks
 * connection status and dispatches arriving messages. connect builds the client lazily and
 * connects with automatic reconnect and a persistent session. Every status change goes through
 * changeConnectionStatus, which notifies ConnectionListeners and, on CONNECTED, resubscribes every
 * cached topic. subscribe and unSubscribe keep a per-topic count, so a topic shared by several
 * callers stays subscribed until the last one leaves. Arriving messages go to every registered
 * MessageListener.
 */
package com.sina.ggt.mqttprovider.mqtt;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Description:[MQTT连接]
 */
public class Connection {

    private static final String TAG = "Connection";

    private Context context;
    /**
     * Generated once per Connection, so a client rebuilt after disconnect reuses the same ID. With
     * a non-clean session, the broker ties the stored session to that ID.
     */
    private String clientId = UUID.randomUUID().toString();
    private MqttAndroidClient client = null;
    private String url;
    private CopyOnWriteArraySet<MessageListener> messageListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    /**
     * NONE until the first status change; addConnectionListener uses this to avoid replaying a
     * status that never existed.
     */
    private ConnectionStatus currentStatus = ConnectionStatus.NONE;

    /**
     * QoS for every subscription; publish uses 0 instead.
     */
    private int qos = 1;

    public Connection(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * Recreates the client after disconnect has set it to null, reusing url and clientId.
     */
    private void checkClient() {
        if (client == null) {
            client = new MqttAndroidClient(context, url, clientId, MqttAndroidClient.Ack.AUTO_ACK);
        }
    }

    /**
     * Returns early when already connected. Otherwise it sets the callback before connecting so
     * completion and arrivals are delivered, reports CONNECTING, and leaves CONNECTED or
     * DISCONNECTED to the ActionListener.
     */
    public synchronized void connect() {
        checkClient();

        if (client.isConnected()) {
            return;
        }
        MqttConnectOptions options = new MqttConnectOptions();
        // Automatic reconnect fires connectComplete again, which marks CONNECTED and resubscribes
        // the cache. cleanSession false asks the broker to keep subscriptions and queued QoS 1
        // messages.
        options.setAutomaticReconnect(true);
        options.setCleanSession(false);
        options.setUserName(MqttConfig.getMqttUsername());
        options.setPassword(MqttConfig.getMqttPassword().toCharArray());

        try {
            client.setCallback(mqttCallbackExtended);
            changeConnectionStatus(ConnectionStatus.CONNECTING);
            client.connect(options, null, new ActionListener(this, ActionListener.Action.CONNECT));
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Marks DISCONNECTING, starts an asynchronous disconnect and nulls client at once. The
     * callback releases the old client's service resources through the captured reference, because
     * client may already hold a new instance by then.
     */
    public synchronized void disconnect() {
        try {
            changeConnectionStatus(ConnectionStatus.DISCONNECTING);
            final MqttAndroidClient oldClient = client;
            client.disconnect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    oldClient.unregisterResources();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    oldClient.unregisterResources();
                }
            });
            client = null;
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, length 3 gives {1, 1, 1} with the default qos.
     */
    private int[] getQosArray(int length) {
        int[] qos = new int[length];
        for (int i = 0; i < length; i++) {
            qos[i] = Connection.this.qos;
        }
        return qos;
    }

    /**
     * Sent at QoS 0 without retain, so delivery is at most once and unconfirmed. The log decodes
     * the body with the default charset.
     */
    public void publish(String topic, byte[] body) {
        try {
            Log.d(TAG, "publish: " + new String(body));
            client.publish(topic, body, 0, false);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private MqttCallbackExtended mqttCallbackExtended = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean b, String s) {
            Log.i(TAG, "===connectComplete");
            // Both this callback and the CONNECT ActionListener report CONNECTED; the repeat check
            // in changeConnectionStatus keeps the resubscribe to one per transition.
            changeConnectionStatus(ConnectionStatus.CONNECTED);

        }

        @Override
        public void connectionLost(Throwable throwable) {
            if (throwable != null) {
                Log.i(TAG, "===connectionLost: " + throwable.getMessage());
            }
            // A lost connection is reported as DISCONNECTED; automatic reconnect may later call
            // connectComplete.
            changeConnectionStatus(ConnectionStatus.DISCONNECTED);
        }

        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
            if (mqttMessage != null) {
                Log.i(TAG, "===messageArrived: retain: " + mqttMessage.isRetained());
            }
            messageReceived(topic, mqttMessage);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
            Log.i(TAG, "===deliveryComplete");


        }
    };

    /**
     * Resubscribes all cached topics in one call whenever the status becomes CONNECTED. Nothing is
     * sent when the map is empty or the client is not connected.
     */
    private synchronized void subscribeCache() {
        try {
            if (!subscrieTopics.isEmpty()) {
                String[] cacheTopic = new String[subscrieTopics.size()];
                subscrieTopics.keySet().toArray(cacheTopic);
                if (isConnected()) {
                    Log.i(TAG, "=====subscribe cache topic: " + Arrays.toString(cacheTopic));
                    client.subscribe(cacheTopic, getQosArray(cacheTopic.length), null, new ActionListener(Connection.this, ActionListener.Action.SUBSCRIBE));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 统计每个主题的订阅次数
    private void cacheSubscribeTopics(String... topic) {
        // For example, subscribing "a" twice and "b" once leaves {a=2, b=1}.
        for (String t : topic) {
            Integer count = subscrieTopics.get(t);
            if (count == null) {
                subscrieTopics.put(t, 1);
            } else {
                subscrieTopics.put(t, count + 1);
            }
        }
    }

    /**
     * Maps each topic to its number of outstanding subscribe calls; only topics in this map are
     * resubscribed after a reconnect.
     */
    private HashMap<String, Integer> subscrieTopics = new HashMap<>();

    /**
     * The topics are counted even while offline, so subscribeCache subscribes them once CONNECTED
     * arrives; when already connected they are also subscribed at once. A null array throws inside
     * cacheSubscribeTopics and is only logged.
     */
    public synchronized void subscribe(String... topic) {
        try {
            cacheSubscribeTopics(topic);
            if (isConnected()) {
                logTopic(topic);
                client.subscribe(topic, getQosArray(topic.length), null, new ActionListener(this, ActionListener.Action.SUBSCRIBE));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void logTopic(String... topic) {
        if (topic != null && topic.length > 0) {
            for (String t : topic) {
                Log.i(TAG, "=====subscribe topic: " + t);
            }
        }
    }

    /**
     * Decrements each topic's count and unsubscribes only topics that reach zero or were never
     * counted. For example, with {a=2}, unSubscribe("a") leaves {a=1} and sends nothing; a second
     * call removes a and unsubscribes it.
     */
    public synchronized void unSubscribe(String... topic) {
        try {

            List<String> unSubscribe = new ArrayList<>();
            for (String t : topic) {
                Integer count = subscrieTopics.get(t);
                if (count != null) {
                    count--;
                }
                if (count == null || count <= 0) {
                    Log.i(TAG, "=====unSubscribe topic : " + t);
                    subscrieTopics.remove(t);
                    unSubscribe.add(t);
                } else {
                    subscrieTopics.put(t, count);
                    Log.i(TAG, "=====not unSubscribe topic, count = " + count);
                }
            }

            // The unsubscribe is sent whenever a client exists, connected or not; the counts have
            // already been updated either way.
            if (client != null && !unSubscribe.isEmpty()) {
                String[] topics = new String[unSubscribe.size()];
                unSubscribe.toArray(topics);
                client.unsubscribe(topics);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Copy-on-write iteration lets listeners be added or removed during dispatch. An exception
     * thrown by a listener propagates out of messageArrived.
     */
    private void messageReceived(String topic, MqttMessage mqttMessage) {
        if (mqttMessage != null) {
            for (MessageListener listener : messageListeners) {
                listener.receiverMessage(topic, mqttMessage);
            }
        }
    }

    /**
     * Repeated statuses are ignored, so listeners hear only transitions. On CONNECTED, the cache
     * is resubscribed before listeners are notified, so they run with the subscriptions already
     * requested.
     */
    void changeConnectionStatus(ConnectionStatus status) {
        if (status != currentStatus) {
            Log.i(TAG, "=====connection status: " + status);
            currentStatus = status;

            if (status == ConnectionStatus.CONNECTED) {
                subscribeCache();
            }

            for (ConnectionListener listener : connectionListeners) {
                listener.onConnectChanged(status);
            }
        }
    }

    public void addMessageListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * A listener added late is told the current status at once, unless the status is still NONE.
     */
    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
        if (currentStatus != ConnectionStatus.NONE) {
            listener.onConnectChanged(currentStatus);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }
}
