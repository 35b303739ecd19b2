/*
 * Creates an Intent that opens StockCloudActivity from the given activity.
 */
package com.sina.ggt.quote.quote.choicelist.stockcloud

import android.app.Activity
import android.content.Intent

fun buildIntent(activity: Activity) = Intent(activity, StockCloudActivity::class.java)
