/*
 * Opens the full stock list of one industry. buildIntent stores the Industry in the extras under
 * KEY_INDUSTRY, and onCreate reads it back to install the fragment from buildFragment.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import android.app.Activity
import android.content.Intent
import com.lorneza.data.Industry

const val KEY_INDUSTRY = "key_industry";

fun buildIntent(industry: Industry, activity: Activity): Intent {
    val intent = Intent(activity, FhsQuoteListDetailActivity::class.java);
    intent.putExtra(KEY_INDUSTRY, industry)
    return intent;
}

/**
 * The stock list of one industry of a market list, in full (FhsQuoteListDetailFragment).
 */
class FhsQuoteListDetailActivity : com.sina.ggt.NBBaseActivity<com.sina.ggt.NBActivityPresenter<*, *>>() {

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.sina.ggt.R.layout.activity_fhs_quote_list_detail)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            // The intent must carry KEY_INDUSTRY, or this non-null assignment fails.
            val industry: Industry = intent.getParcelableExtra(KEY_INDUSTRY)
            supportFragmentManager.beginTransaction()
                    .replace(com.sina.ggt.R.id.fragment_container, buildFragment(industry))
                    .commit()
        }
    }
}
