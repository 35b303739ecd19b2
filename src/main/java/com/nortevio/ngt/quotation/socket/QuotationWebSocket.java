/*
 * Keeps one process-wide quote socket and the list of channels it should be subscribed to, sending
 * the whole list as a single "=name,name" message whenever the list grows. subscribe sends at once
 * when a new name appears. unsubscribe waits one second on mainHandler so that several removals
 * share one send, and any direct send cancels that pending flush. The list is resent on every
 * onConnected, and each incoming message is passed to the registered MessageListener2 callbacks.
 */
package com.nortevio.ngt.quotation.socket;

import android.os.Handler;

import com.nortevio.websocket.core.BaseWebSocket;
import com.nortevio.websocket.core.ConnectionListener;
import com.nortevio.websocket.core.MessageListener;
import com.google.common.base.Joiner;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class QuotationWebSocket extends BaseWebSocket<SocketMessage> {

    /**
     * This is a copy-on-write set, so listeners can be added or removed during dispatchMessage
     * without a ConcurrentModificationException. Adding the same listener twice keeps one entry.
     */
    private CopyOnWriteArraySet<MessageListener2> listeners = new CopyOnWriteArraySet<>();
    /**
     * This message is sent instead of a channel list when subscribedSymbols is empty.
     */
    private SocketMessage defaultMessage = SocketMessage.create("=s_sh600000");
    public CopyOnWriteArrayList<String> subscribedSymbols = new CopyOnWriteArrayList<>();
    /**
     * This holds a snapshot of the last list sent. Because it is a HashSet, duplicate names
     * collapse and the joined order follows hash order rather than subscribe order.
     */
    private Set<String> sentSymbols = new HashSet<>();
    /**
     * The Handler binds to the Looper of the thread that builds the instance, which is the thread
     * of the first getInstance call.
     */
    private Handler mainHandler = new Handler();
    //delay for flush after unsubscribe
    private Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            sendSubscription();
        }
    };

    private ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void onConnecting() {
        }

        @Override
        public void onConnected() {
            // The full list is resent on every connect, reconnects included, so each new
            // connection gets the same channels.
            sendSubscription();
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onReconnect(int i) {
        }

        @Override
        public void onStateChanged(boolean isEnter) {
        }
    };
    private MessageListener<SocketMessage> messageListener = new MessageListener<SocketMessage>() {
        @Override
        public void onMessage(SocketMessage message) {
            dispatchMessage(message);
        }
    };

    public QuotationWebSocket(String url) {
        super(url);
        setHeartbeatEnabled(true);//支持心跳机制;
        addHandler(new HeartbeatHandler());
        addHandler(new ReconnectHandler());
        addConnectionListener(connectionListener);
        addMessageListener(messageListener);
        setMaxReconnectCount(10);
        // Seeding this channel keeps the list non-empty at start, so it is included in every later
        // subscription message unless it is unsubscribed.
        subscribedSymbols.add("tzymsg_status");
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void addListener(MessageListener2 listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageListener2 listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public static QuotationWebSocket getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        /**
         * The instance is built lazily, on the first getInstance call, through the holder-class
         * idiom.
         */
        private static final QuotationWebSocket instance = new QuotationWebSocket("ws://hq.sinajs.cn/wskt?list=sh600000");
    }

    @Override
    public void send(SocketMessage message) {
        super.send(message);
    }

    public synchronized void subscribe(String... aList) {
        boolean needSend = false;
        if (aList != null && aList.length > 0) {
            for (String s : aList) {
                // Only a name not already in the list sets needSend, so subscribing known names
                // again sends nothing.
                if (subscribedSymbols.contains(s)) {
                    subscribedSymbols.add(s);
                } else {
                    subscribedSymbols.add(s);
                    needSend = true;
                }
            }
            if (needSend) {
                sendSubscription();
            }
        }
    }

    private synchronized void sendSubscription() {
        // Any pending flush is cancelled because the message built here already carries the latest
        // list.
        mainHandler.removeCallbacks(flushRunnable);
        if (!subscribedSymbols.isEmpty()) {
            sentSymbols.clear();
            sentSymbols.addAll(subscribedSymbols);
            // For example, [tzymsg_status, sh600000] gives "=tzymsg_status,sh600000", though
            // possibly in the other order.
            SocketMessage message = SocketMessage.create("=" + Joiner.on(",").join(sentSymbols));
            sendMessage(message);
        } else {
            sendMessage(defaultMessage);
        }
    }

    private void sendMessage(SocketMessage message) {
        send(message);
    }

    public synchronized void unsubscribe(String... aList) {
        boolean modified = false;
        if (aList != null && aList.length > 0) {
            for (String s : aList) {
                boolean removed = subscribedSymbols.remove(s);
                modified = removed || modified;
            }
            if (modified) {
                //flush after 1 second
                boolean ret = false;
                try {
                    mainHandler.removeCallbacks(flushRunnable);
                    // Each removal within the second replaces the pending flush, so a single
                    // message covers all of them.
                    ret = mainHandler.postDelayed(flushRunnable, 1000);
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // If posting returned false or threw, the list is sent immediately so the removal
                // still reaches the server.
                if (!ret) {
                    sendSubscription();
                }
            }
        }
    }

    void dispatchMessage(SocketMessage message) {
        for (MessageListener2 listener : listeners) {
            listener.onReceiveMessage(message);
        }
    }
}
