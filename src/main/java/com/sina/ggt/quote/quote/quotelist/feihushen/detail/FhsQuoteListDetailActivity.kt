package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import android.app.Activity
import android.content.Intent
import com.lorneza.data.Industry

/**
 * The detail screen must read the Industry back under this same key.
 */
const val KEY_INDUSTRY = "key_industry";

fun buildIntent(industry: Industry, activity: Activity): Intent {
    val intent = Intent(activity, FhsQuoteListDetailActivity::class.java);
    // putExtra only accepts this if Industry is Parcelable or Serializable.
    intent.putExtra(KEY_INDUSTRY, industry)
    return intent;
}
