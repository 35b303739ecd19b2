package com.lorneza.trade.callback;

/**
 * Told how a trade-password step ended: verified (password accepted), success (password set) or
 * complete (login dialog done). Each caller overrides the step it waits for.
 */
public abstract class TradeCallback {
    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onVerified() {
    }

    public void onComplete() {
    }
}
