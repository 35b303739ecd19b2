/*
 * Hosts the stock cloud in one fragment container; the cloud's pages later add their plate detail
 * fragments into this same container.
 */
package com.sina.ggt.quote.quote.choicelist.stockcloud

import android.os.Bundle
import com.sina.ggt.NBActivityPresenter
import com.sina.ggt.NBBaseActivity
import com.sina.ggt.R

/**
 * The stock cloud: plates by industry, concept and region (StockCloudMainFragment).
 */
class StockCloudActivity : NBBaseActivity<NBActivityPresenter<*, *>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_cloud)
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment with its state, which another replace would throw away.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, buildFragment())
                    .commit()
        }
    }
}
