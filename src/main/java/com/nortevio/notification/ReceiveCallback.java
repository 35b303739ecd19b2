/*
 * Receives the context and intent that NotificationCenter.dispatchReceive forwards, once
 * registered.
 */
package com.nortevio.notification;

import android.content.Context;
import android.content.Intent;

/**
 * 对推送消息点击的接收回调
 */
public interface ReceiveCallback {
    void onReceive(Context context, Intent intent);
}
