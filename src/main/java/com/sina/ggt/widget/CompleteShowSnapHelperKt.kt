/*
 * Per-child distance that computeDistancePerChild returns when it cannot measure one.
 */
@file:JvmName("CompleteShowSnapHelperKt")

package com.sina.ggt.widget

const val INVALID_DISTANCE = 1f
