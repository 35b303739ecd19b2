/*
 * Exposes the model's index categories and stock list, both re-read from the model on every
 * access, and ties the model's quote stream to the screen lifecycle.
 */
package com.sina.ggt.quote.detail

import com.nortevio.stock.chart.model.CategoryInfo
import com.lorneza.data.Stock
import com.sina.ggt.NBFragmentPresenter

class StockIndexPresenter(stockIndexModel: StockIndexModel, stockIndexView: StockIndexView) : NBFragmentPresenter<StockIndexModel, StockIndexView>(stockIndexModel, stockIndexView) {


    val categryInfo: List<CategoryInfo>
        get() = model.getIndex()


    val stockList: List<Stock>
        get() = model.getStockIndex()

    override fun onResume() {
        super.onResume()
        // Matched by the unsubscribe in onPause, so quotes flow only between resume and pause.
        model.subscribeQuote()
    }

    override fun onPause() {
        super.onPause()
        model.unsubscribeQuote()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after pause has already unsubscribed.
        model.release()
    }
}
