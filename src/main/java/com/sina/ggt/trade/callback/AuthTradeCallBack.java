package com.sina.ggt.trade.callback;

/**
 * Told when the trade login that a screen asked for before an action (buy, sell, cancel,
 * subscribe) has succeeded, so that the action can go on.
 */
public interface AuthTradeCallBack {
    void succeed();
}
