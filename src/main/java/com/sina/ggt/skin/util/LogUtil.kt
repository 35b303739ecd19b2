/*
 * Logging wrappers over android.util.Log that print only when DEBUG or manualEnable is true; the
 * one-argument forms use the fixed DynamicResource tag, the two-argument forms take the caller's
 * tag.
 */
@file:JvmName("LogUtil")

package com.sina.ggt.skin.util

import android.util.Log

const val TAG = "DynamicResource"
/**
 * Both flags start false, so nothing is logged until one is set.
 */
var DEBUG = false

/**
 * 设置是否显示log,默认关闭日志
 */
var manualEnable = false

internal fun i(msg: String) {
    if (DEBUG || manualEnable) {
        Log.i(TAG, msg)
    }
}

internal fun d(msg: String) {
    if (DEBUG || manualEnable) {
        Log.d(TAG, msg)
    }
}

internal fun w(msg: String) {
    if (DEBUG || manualEnable) {
        Log.w(TAG, msg)
    }
}

internal fun e(msg: String) {
    if (DEBUG || manualEnable) {
        Log.e(TAG, msg)
    }
}

internal fun i(tag: String, msg: String) {
    if (DEBUG || manualEnable) {
        Log.i(tag, msg)
    }
}

internal fun d(tag: String, msg: String) {
    if (DEBUG || manualEnable) {
        Log.d(tag, msg)
    }
}

internal fun w(tag: String, msg: String) {
    if (DEBUG || manualEnable) {
        Log.w(tag, msg)
    }
}

internal fun e(tag: String, msg: String) {
    if (DEBUG || manualEnable) {
        Log.e(tag, msg)
    }
}
