/*
 * Creates a new StockCloudMainFragment with no arguments.
 */
package com.sina.ggt.quote.quote.choicelist.stockcloud

fun buildFragment()= StockCloudMainFragment()
