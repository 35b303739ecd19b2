package com.sina.ggt.eventbus;

/**
 * Desction:登出事件
 */
public class KickEvent {
}
