/*
 * MVP view contract for showing a recommended stock, which may be null, and a symbol's last price.
 */
package com.sina.ggt.newhome.activity

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.StrikeHkStock

interface StrikeHkStockView: MvpView {

    fun updateRecStock(stock: StrikeHkStock?)

    fun updateRecStockPrice(symbol: String, lastPrice: String)
}
