@file:JvmName("ListUtil")

package com.sina.ggt.skin.util

/**
 * 判断当前一个列表是否为空
 *
 * @param list List<T>?
 * @return Boolean
 */
internal fun <T> isSafeEmpty(list: List<T>?): Boolean = list?.isEmpty() ?: true
