package com.nortevio.ngt.quotation.socket;

import com.nortevio.websocket.core.SocketHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * After a connection drops (not by disconnect()), reconnects after 2, 4, 6 ... seconds, at most
 * the socket's maxReconnectCount times in a row; a successful open resets the count.
 */
public class ReconnectHandler extends SocketHandler {
    static final long DELAY_SECONDS = 2;

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private int count;

    @Override
    public synchronized void onOpen() {
        count = 0;
    }

    @Override
    public synchronized void onClosed(boolean byUser) {
        if (byUser || count >= socket.getMaxReconnectCount()) {
            return;
        }
        final int attempt = ++count;
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                socket.reconnect(attempt);
            }
        }, DELAY_SECONDS * attempt, TimeUnit.SECONDS);
    }

    int getCount() {
        return count;
    }
}
