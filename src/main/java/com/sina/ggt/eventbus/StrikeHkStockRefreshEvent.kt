package com.sina.ggt.eventbus

/**
 * 港股通刷新事件
 */
class StrikeHkStockRefreshEvent
