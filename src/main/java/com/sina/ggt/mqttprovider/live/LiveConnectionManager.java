/*
 * Process-wide holder of one MQTT Connection for live rooms, fanning incoming JSON messages out to
 * registered LiveMessageListeners. init must run first: it stores the context and bridge, builds
 * the Connection and attaches one internal MessageListener that receives each message as a
 * JSONObject. That listener passes room-info commands to the AppBridger, then hands the message to
 * every registered listener and isolates their exceptions. subscribe and unSubscribe pair listener
 * registration with topic subscription and rely on Connection's per-topic counts.
 */
package com.sina.ggt.mqttprovider.live;

import android.content.Context;
import android.util.Log;

import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.mqttprovider.mqtt.Connection;
import com.sina.ggt.mqttprovider.mqtt.ConnectionListener;
import com.sina.ggt.mqttprovider.mqtt.MessageListener;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class LiveConnectionManager {
    private static final String TAG = "LiveConnectionManager";
    boolean debug;
    /**
     * Copy-on-write set: dispatch iterates a snapshot, so listeners may be added or removed
     * mid-dispatch, and adding the same listener twice keeps one entry.
     */
    private CopyOnWriteArraySet<LiveMessageListener> messageListeners = new CopyOnWriteArraySet<>();
    private Connection connection;
    private Context context;
    private AppBridger appBridger;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public interface AppBridger {
        String getUId();

        void onLiveRoomInfo(NewLiveRoom liveInfoModel);
    }

    public AppBridger getAppBridger() {
        return appBridger;
    }

    /**
     * Holder idiom: INSTANCE is created lazily and thread-safely when SingleInstanceHolder is
     * first loaded.
     */
    public static LiveConnectionManager getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    /**
     * Must run before the other methods: addConnectionListener, removeConnectionListener and
     * disconnect use connection without a null check.
     */
    public void init(Context context, String host, AppBridger bridger) {
        this.context = context;
        appBridger = bridger;
        newConnection(host);
    }

    private void newConnection(String url) {
        connection = new Connection(context, url);
        initListener();
    }

    private void initListener() {
        connection.addMessageListener(messageListener);
    }

    public void publish(String topic, byte[] body) {
        if (connection != null) {
            connection.publish(topic, body);
        }
    }

    public void connect() {
        if (connection != null) {
            connection.connect();
        }
    }

    /**
     * Its JSONObject type argument makes MessageListener.receiverMessage hand over every arriving
     * payload already parsed into a JSONObject.
     */
    private MessageListener<JSONObject> messageListener = new MessageListener<JSONObject>() {
        @Override
        public void onMessageReceived(String topic, JSONObject message) {
            try {
                // A message without a "cmd" key throws here, so it is only logged and reaches
                // neither the bridge nor any LiveMessageListener.
                if (message.getString("cmd").equals(Event.ROOMINFO)) {
                    appBridger.onLiveRoomInfo(GsonFactory.get().fromJson(message.toString(), NewLiveRoom.class));
                }
                Log.d(TAG, "----receiver message topic: " + topic + ", data: " + message.toString());
                LiveConnectionManager.this.onMessageReceived(topic, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void onMessageReceived(String topic, JSONObject message) {
        if (message != null) {
            for (LiveMessageListener listener : messageListeners) {
                try {
                    listener.onMessageReceived(topic, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void addMessageListener(LiveMessageListener listener) {
        if (listener != null) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(LiveMessageListener listener) {
        if (listener != null) {
            messageListeners.remove(listener);
        }
    }

    public boolean isConnect() {
        return connection != null && connection.isConnected();
    }

    public void addConnectionListener(ConnectionListener listener) {
        connection.addConnectionListener(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connection.removeConnectionListener(listener);
    }

    public void disconnect() {
        connection.disconnect();
    }


    /**
     * Registers the listener before subscribing so it is in place when the first messages for the
     * topic arrive. Without a connection, nothing is registered.
     */
    public void subscribe(LiveMessageListener listener, String... topic) {
        if (connection != null) {
            addMessageListener(listener);
            if (topic != null) {
                connection.subscribe(topic);
            }
        }
    }

    /**
     * The listener is removed at once. The broker unsubscribe for a topic happens only when
     * Connection's count for that topic drops to zero.
     */
    public void unSubscribe(LiveMessageListener listener, String... topic) {
        if (connection != null) {
            removeMessageListener(listener);
            if (topic != null && topic.length > 0) {
                connection.unSubscribe(topic);
            }
        }
    }

    private static final class SingleInstanceHolder {
        private static final LiveConnectionManager INSTANCE = new LiveConnectionManager();
    }
}
