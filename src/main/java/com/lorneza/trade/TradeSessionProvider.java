/*
 * Contract TradeManager stores from init: fetch, refresh and clear a token, read the trade
 * account, query account flags.
 */
package com.lorneza.trade;

import com.lorneza.trade.account.TradeAccountManager.TradeCallback;

public interface TradeSessionProvider {
    void updateFdToken(boolean forceRefresh, TradeCallback onReceivedCallback);

    void clearFdToken();

    String getFdToken();

    String getTradeAccount();

    boolean hasHKTradeAccount();

    boolean isLevel2();
}
