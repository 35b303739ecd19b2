/*
 * Reacts to socket connection events by scheduling a reconnect on a background Timer after the
 * policy's delay. The pending attempt is cancelled once a connection succeeds or a disconnect was
 * expected. On connect it also asks the SocketManager singleton to resend pending requests. The
 * task and timer fields change only inside synchronized(this) blocks, because the callbacks and
 * the Timer thread can run on different threads.
 */
package com.lorneza.socketprovider;

import com.lorneza.socketprovider.handler.ConnectionListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：
 * 支持自动重连的策略实现
 */
public class ReconnectingConnectionListener implements ConnectionListener {

    private SocketManager socketManager;
    private Timer reconnectTimer;
    private ReconnectTask reconnectTask;

    public ReconnectingConnectionListener(SocketManager socketManager) {
        this.socketManager = socketManager;
    }


    private void scheduleReconnect() {
        // With reconnect disabled, an error or an unexpected disconnect just disconnects instead
        // of retrying.
        if (socketManager.getReconnectPolicy().enabled) {
            synchronized (this) {
                if (reconnectTask != null) {
                    // Any pending attempt is cancelled and a new task is made, because a TimerTask
                    // cannot be scheduled twice. This keeps at most one attempt queued.
                    reconnectTask.cancel();
                }

                reconnectTask = new ReconnectTask();
                // The timer is created lazily, and again after an expected disconnect has nulled
                // it, because a cancelled Timer rejects new tasks.
                if (reconnectTimer == null) {
                    reconnectTimer = new Timer("backgroundTimer");
                }
                // Timer.schedule takes the delay in milliseconds and throws if it is negative.
                reconnectTimer.schedule(reconnectTask, socketManager.getReconnectPolicy().delay);
            }
        } else {
            socketManager.disconnect();
        }
    }

    private class ReconnectTask extends TimerTask {
        @Override
        public void run() {
            socketManager.reconnect();
        }
    }


    @Override
    public void onConnecting() {
        SocketLog.info("-----onConnecting");
    }

    @Override
    public void onConnected() {
        SocketLog.info("-----onConnected");
        synchronized (this) {
            if (reconnectTask != null) {
                reconnectTask.cancel();
                reconnectTask = null;
            }
        }

        // Pending requests are resent only after a successful connection.
        SocketManager.getInstance().resendPending();
    }

    @Override
    public void onConnectError() {
        SocketLog.info("-----onConnectError");
        scheduleReconnect();
    }

    @Override
    public void onReconnect(long count) {
        SocketLog.info("-----onReconnect count: " + count);
    }

    @Override
    public void onDisconnect(boolean isExpected) {
        SocketLog.info("-----onDisconnect isExpected: " + isExpected);
        if (isExpected == false) {
            scheduleReconnect();
        } else {
            synchronized (this) {
                if (reconnectTask != null) {
                    reconnectTask.cancel();
                    reconnectTask = null;
                }

                if (reconnectTimer != null) {
                    reconnectTimer.cancel();
                    reconnectTimer = null;
                }
            }
        }
    }
}
