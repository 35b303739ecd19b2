/*
 * Reacts to connectivity broadcasts. When the network becomes available, it reconnects the
 * quotation web socket and the socket manager at most once per second. When the network is lost,
 * it logs and clears the throttle.
 */
package com.sina.ggt.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortevio.logutil.LogUtil;
import com.nortevio.ngt.quotation.socket.QuotationWebSocket;
import com.nortevio.support.core.utils.NetworkUtils;
import com.lorneza.socketprovider.SocketManager;
import com.sina.ggt.NBApplication;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
    private static final int MIN_INTERVAL = 1000;
    private long time;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            long current = System.currentTimeMillis();
            // abs keeps a clock set backwards from blocking reconnects. Example: a connect at 5000
            // fires, and a repeat at 5600 (gap 600) is skipped. After a loss sets time to 0, the
            // next connect fires at once.
            if (Math.abs(current - time) > MIN_INTERVAL) {
                time = current;
                onConnected();
                LogUtil.log("network", "true");
            }
        } else {
            LogUtil.log("network", "false");
            time = 0;
            onDisconnected();
        }
    }

    private void onDisconnected() {
    }

    private void onConnected() {
        // Reconnects only when the application still holds a live activity reference.
        if (NBApplication.from().activityRef == null || NBApplication.from().activityRef.get() == null) {
            return;
        }
        QuotationWebSocket.getInstance().connect();
        SocketManager.getInstance().openConnection();
    }
}
