package com.sina.ggt.eventbus;

/**
 * Description:股票列表刷新事件
 */
public class ChoiceRefreshStockListEvent {
}
