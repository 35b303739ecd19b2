/*
 * Tab titles for the two pages, indexed by page position.
 */
@file:JvmName("StrikeHsStockPageAdapterKt")

package com.sina.ggt.newhome.adapter

val STRIKE_TITLES = arrayOf("五日人气", "月度人气")
