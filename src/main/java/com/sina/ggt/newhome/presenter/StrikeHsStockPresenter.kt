/*
 * Loads one recommended stock through the model, shows it in the view, and keeps its price current
 * through a QuoteListManager that calls back into this presenter. loadRecStock runs from onCreate.
 * On each non-null result it stores the record in recStock, builds a Stock from its name, market,
 * code and exchange into recStockRt, and hands a one-item list to the manager. The manager's
 * onResume, onPause and onDestroy follow the presenter's lifecycle. When quotes arrive in
 * onStockDataSortChanged, the first stock replaces recStockRt, its last price is copied into
 * recStock, and the view gets the formatted price and change rate; goTopStockDetail opens a detail
 * screen for recStockRt.
 */
package com.sina.ggt.newhome.presenter

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.sina.ggt.NBActivityPresenter
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.data.StrikeHkStock
import com.sina.ggt.newhome.activity.StrikeHkStockView
import com.sina.ggt.newhome.model.StrikeHsStockListModel
import com.sina.ggt.quote.QuoteListLoader
import com.sina.ggt.quote.QuoteListManager
import com.sina.ggt.quote.QuoteSortType
import com.sina.ggt.quote.SortStateChangeListener
import com.sina.ggt.quote.detail.QotationDetailActivity
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import com.sina.ggt.utils.StockUtils
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class StrikeHsStockPresenter(model: StrikeHsStockListModel, view: StrikeHkStockView) : NBActivityPresenter<StrikeHsStockListModel, StrikeHkStockView>(model, view), QuoteListLoader, SortStateChangeListener {

    /**
     * The presenter is passed as both the loader and the sort-state listener, so quote results for
     * the list come back through onStockDataSortChanged.
     */
    var quoteListManager = QuoteListManager(true, this, this)
    var subscription: Subscription? = null

    /**
     * Holds the record last returned by the model and is set only for a non-null result; its
     * lastPrice is later overwritten by incoming quotes.
     */
    var recStock: StrikeHkStock? = null

    var recStockRt: Stock? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadRecStock()
    }

    override fun onResume() {
        super.onResume()
        quoteListManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        quoteListManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        quoteListManager.onDestory()
    }

    override fun loadData() {
    }

    fun loadRecStock() {
        unsubscribe()
        subscription = model.getRectStock().observeOn(AndroidSchedulers.mainThread()).subscribe(object : NBSubscriber<StrikeHkStock>() {
            override fun onNext(t: StrikeHkStock?) {
                // The view is updated even when the result is null, but the fields and the quote
                // list change only for a non-null record.
                view.updateRecStock(t)
                if (t != null) {
                    recStock = t
                    val stock = Stock().apply {
                        name = t.name
                        market = t.market
                        symbol = t.code
                        exchange = t.exchange
                    }
                    recStockRt = stock
                    quoteListManager.updateStockList(listOf(stock))
                }
            }
        })
        addSubscription(subscription)
    }

    fun Sensors(tabContent: String) {
        SensorsDataHelperUtils.SensorsDataWithElementContent(
               "zhiji_tab",
           "tab_type",
                tabContent
        )
    }

    override fun onStockDataSortChanged(stocks: MutableList<Stock>) {
        if (stocks.isNotEmpty()) {
            val stockRt = stocks[0]
            recStockRt = stockRt
            // Nothing reaches the view until loadRecStock has stored a record, even if quotes are
            // already arriving.
            val stock = recStock
            if (stock != null) {
                if (stockRt.dynaQuotation != null) {
                    stock.lastPrice = stockRt.dynaQuotation.lastPrice
                }
                StockFormatter.formatValue(stockRt.dynaQuotation?.lastPrice ?: 0.0, false, 3)
                // The change rate is computed from the last price and the previous close with 2 as
                // the decimal argument, and each value falls back to 0 when the quote or its
                // statistics are missing.
                val percent = StockFormatter.formatChangeRate(stockRt.dynaQuotation?.lastPrice?.toFloat() ?: 0F, stockRt.statistics?.preClosePrice?.toFloat() ?: 0f, 2)
                view.updateRecStockPrice(StockFormatter.formatLastPrice(recStockRt), percent)
            }
        }
    }

    override fun onRaiseDownStateChanged(type: QuoteSortType) {
    }

    override fun onPriceStateChanged(type: QuoteSortType) {
    }

    fun goTopStockDetail(activity: FragmentActivity) {
        SensorsDataHelperUtils.SensorsDataWithElementContent(
                "zhiji_top",
            "contract_name",
                recStockRt!!.name
        )
        // US and HK index codes are converted to an index object before the detail intent is
        // built, and any other code passes recStockRt unchanged.
        if (StockUtils.isUSIndex(recStockRt?.marketCode)) {
            activity.startActivity(QotationDetailActivity.buildIntent(activity, StockUtils.createUSIndexFromUSStock(recStockRt)))
        } else if (StockUtils.isHKIndex(recStockRt?.marketCode)) {
            activity.startActivity(QotationDetailActivity.buildIntent(activity, StockUtils.createHKIndexFromHKStock(recStockRt)))
        } else {
            activity.startActivity(QotationDetailActivity.buildIntent(activity, recStockRt))
        }
    }

}
