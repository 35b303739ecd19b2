/*
 * Keeps the socket alive by sending HEARTBEAT from a single-thread scheduler while connected, and
 * filters incoming frames: blank or heartbeat text yields null, other text is wrapped into a
 * SocketMessage, and non-text passes through unchanged. onOpen and onClosed share the timer and
 * task under the object's lock, so a reconnect restarts the schedule from a known state.
 */
package com.nortevio.ngt.quotation.socket;

import com.nortevio.websocket.core.SocketHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * While connected (and the socket has heartbeats enabled) sends HEARTBEAT every 30 seconds;
 * HEARTBEAT frames the server sends are consumed here, and every other frame becomes a
 * SocketMessage.
 */
public class HeartbeatHandler extends SocketHandler {
    public static final String HEARTBEAT = "*";
    static final long INTERVAL_SECONDS = 30;

    private ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> task;

    @Override
    public synchronized void onOpen() {
        // Cancels a schedule left from an earlier open so a reconnect never runs two senders; the
        // executor is rebuilt when onClosed has shut it down. The first beat goes out 30 seconds
        // after opening, then every 30 seconds.
        stop();
        if (timer.isShutdown()) {
            timer = Executors.newSingleThreadScheduledExecutor();
        }
        if (socket.isHeartbeatEnabled()) {
            task = timer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    socket.sendText(HEARTBEAT);
                }
            }, INTERVAL_SECONDS, INTERVAL_SECONDS, TimeUnit.SECONDS);
        }
    }

    @Override
    public Object onMessage(Object message) {
        if (message instanceof String) {
            String text = (String) message;
            if (text.trim().isEmpty() || HEARTBEAT.equals(text.trim())) {
                return null;
            }
            return SocketMessage.create(text);
        }
        return message;
    }

    @Override
    public synchronized void onClosed(boolean byUser) {
        stop();
        timer.shutdown();
    }

    private void stop() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }
}
