package com.sina.ggt.quote.quote.quotelist.feihushen

import android.os.Bundle
import com.lorneza.data.e.MarketType

private const val KEY_MARKET_TYPE = "key_page_type"

/**
 * Arguments are kept by the framework, so the market type is still there after the fragment is
 * recreated.
 */
fun buildFragment(marketType: MarketType) = FHSQuotelistFragment().apply {
    arguments = Bundle().apply {
        putSerializable(KEY_MARKET_TYPE, marketType)
    }
}
