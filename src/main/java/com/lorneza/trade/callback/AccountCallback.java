package com.lorneza.trade.callback;

/**
 * Told when a trade account step (login, trade-password set or check) has succeeded.
 */
public interface AccountCallback {
    void onSuccess();
}
