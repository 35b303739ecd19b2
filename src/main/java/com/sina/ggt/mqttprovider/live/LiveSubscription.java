package com.sina.ggt.mqttprovider.live;

/**
 * Handle of one LiveConnectionApi subscription: unSubscribe removes its listener and gives back
 * its topics once, so a second call does nothing.
 */
public class LiveSubscription {
    private LiveMessageListener listener;
    private String[] topics;

    LiveSubscription(LiveMessageListener listener, String... topics) {
        this.listener = listener;
        this.topics = topics;
    }

    public synchronized void unSubscribe() {
        if (listener != null) {
            LiveConnectionManager.getInstance().unSubscribe(listener, topics);
            listener = null;
        }
    }

    public synchronized boolean isUnSubscribed() {
        return listener == null;
    }
}
