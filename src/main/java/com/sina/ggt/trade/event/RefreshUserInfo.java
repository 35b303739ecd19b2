package com.sina.ggt.trade.event;

/**
 * EventBus event: the trade user's data has changed, the FD trade home reloads its account,
 * positions and orders.
 */
public class RefreshUserInfo {
}
