/*
 * Shows one market index as a lazily loaded page with its name, price and change, turnover or
 * volume, an embedded intraday chart and rise/flat/fall counts. onViewCreated reads the
 * CategoryInfo argument, swaps Hong Kong and US stocks for the instance held by NBApplication, and
 * creates an IndexQuoteLoader with this fragment as its listener before building the view.
 * Visibility callbacks drive the subscription: onUserVisible repaints the cached prices and
 * subscribes, while onUserInvisible and onDestroy unsubscribe. The loader pushes updates back
 * through onDynaData and onGetRFdata. Tapping the page or the chart opens the quotation detail
 * screen for the latest stock.
 */
package com.sina.ggt.quote.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.nortevio.appframework.BasePresenter
import com.nortevio.appframework.FragmentUtils
import com.nortevio.ngt.quotation.data.QuotationType
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.nortevio.stock.chart.AvgChartFragment
import com.nortevio.stock.chart.listener.OnChartTapListener
import com.nortevio.stock.chart.model.CategoryInfo
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.sina.ggt.NBApplication
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.RFData
import com.sina.ggt.quote.index.IndexQuoteListener
import com.sina.ggt.quote.index.IndexQuoteLoader
import com.sina.ggt.quote.index.IndexQuoteLoaderFactory
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.utils.StockUtils
import com.sina.ggt.widget.RFPercentBar
import me.grantland.widget.AutofitTextView

class StockIndexPageFragment : NBLazyFragment<BasePresenter<*, *>>(), OnChartTapListener, IndexQuoteListener {

    companion object {
        /**
         * build writes the literal "categoryInfo" and onViewCreated reads the same literal, so
         * that string, not this constant, links the two.
         */
        const val ARG_KEY = "categoryInfo"

        @JvmStatic
        fun build(categroy: CategoryInfo): StockIndexPageFragment {
            val fragment = StockIndexPageFragment()
            val args = Bundle()
            args.putParcelable("categoryInfo", categroy)
            fragment.arguments = args
            return fragment
        }
    }

    var indexQuoteLoader: IndexQuoteLoader? = null
    var chartFragment: AvgChartFragment? = null
    /**
     * Replaced by every onDynaData push, so the tap handlers and later repaints use the newest
     * quote.
     */
    var stock: Stock? = null
    var categroy: CategoryInfo? = null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categroy = arguments!!.getParcelable("categoryInfo")
        stock = categroy?.stock
        // The category must carry a stock, otherwise the !! throws. Only Hong Kong and US stocks
        // are swapped for the application's instance; any other stock keeps the category's own
        // Stock object.
        if (stock?.isHkExchange()!!) {
            stock = NBApplication.from().getStock(stock)
        } else if (stock?.isUsExchange()!!) {
            stock = NBApplication.from().getStock(stock)
        }
        initLoader()
        initView()
    }

    private fun initView() {
        addAvgChartFragment()
        requireView().findViewById<TextView>(R.id.tv_stock_name).text = categroy?.name

        // When StockUtils reports a US index code the turnover row is hidden, and when it reports
        // a Hong Kong index code the volume row is hidden. Any other stock shows both rows.
        if (StockUtils.isUSIndex(stock!!.marketCode)) {
            requireView().findViewById<TextView>(R.id.tv_name_cje).visibility = View.GONE
            requireView().findViewById<AutofitTextView>(R.id.tv_cje).visibility = View.GONE
        }

        if (StockUtils.isHKIndex(stock!!.marketCode)) {
            requireView().findViewById<TextView>(R.id.tv_name_cjl).visibility = View.GONE
            requireView().findViewById<AutofitTextView>(R.id.tv_cjl).visibility = View.GONE
        }

        // Taps on the page outside the chart open the detail screen here; taps on the chart arrive
        // through onSingleTap.
        view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(QotationDetailActivity.buildIntent(context, stock))
            }
        })
    }

    private fun initLoader() {
        indexQuoteLoader = IndexQuoteLoaderFactory.getLoader(stock!!)
        indexQuoteLoader?.setListener(this)
    }

    private fun addAvgChartFragment() {
        // Checking the tag first keeps a chart fragment already attached under that tag from being
        // added a second time.
        if (childFragmentManager.findFragmentByTag(AvgChartFragment::class.java.simpleName) == null) {
            FragmentUtils.addFragment(childFragmentManager, R.id.fl_stock_index_chart,
                    AvgChartFragment.newInstance(categroy),
                    AvgChartFragment::class.java.simpleName,
                    false,
                    false)
        }
        // The chart is looked up by tag in both cases, so chartFragment refers to whichever
        // instance is attached under that tag.
        chartFragment = childFragmentManager.findFragmentByTag(AvgChartFragment::class.java.simpleName) as AvgChartFragment?
        chartFragment?.setEmbedded(true)
        chartFragment?.setOnChartTapListener(this)
    }

    /**
     * Double taps on the chart are ignored.
     */
    override fun onDoubleTap() {
    }

    override fun onSingleTap() {
        startActivity(QotationDetailActivity.buildIntent(context, stock))
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Skips the refresh and subscription while stock is still null.
        if (stock != null) {
            updatePriceUI(stock!!)
            indexQuoteLoader?.subscribe(stock!!)
            chartFragment?.onPageVisible()
        }
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Unsubscribing when the page is hidden means a page receives quote pushes only while it
        // is visible.
        indexQuoteLoader?.unsubscribe()
        chartFragment?.onPageInvisible()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also unsubscribes here, for a page destroyed while it is still visible.
        indexQuoteLoader?.unsubscribe()
    }

    override fun getLayoutResource(): Int = R.layout.fragment_stock_index_page

    override fun onGetRFdata(rfData: RFData) {
        // Each count gets the 家 suffix, so a RizeCount of 1200 shows as 1200家. The bar receives
        // the three raw counts.
        requireView().findViewById<TextView>(R.id.tv_zhang).text = rfData.RizeCount.toString() + "家"
        requireView().findViewById<TextView>(R.id.tv_ping).text = rfData.FlatCount.toString() + "家"
        requireView().findViewById<TextView>(R.id.tv_die).text = rfData.FallCount.toString() + "家"
        requireView().findViewById<RFPercentBar>(R.id.percent_bar).setValues(rfData.RizeCount, rfData.FlatCount, rfData.FallCount)
    }

    override fun onDynaData(stock: Stock) {
        // Stores the pushed stock before repainting so later clicks and visibility refreshes use
        // it.
        this.stock = stock
        updatePriceUI(stock)
    }

    private fun updatePriceUI(stock: Stock) {
        // The whole update is wrapped in a catch of Throwable. Any failure, such as requireView
        // throwing when no view exists or the volume !! below, is dropped and leaves the earlier
        // text on screen.
        try {
            // One colour, derived from the stock's change, is applied to the price, the change and
            // the percent fields.
            val color = SkinManager.getInstance().getColor(StockFormatter.getChangeColor(NBApplication.from(), stock))
            requireView().findViewById<TextView>(R.id.tv_stock_price).setTextColor(color)
            requireView().findViewById<AutofitTextView>(R.id.tv_stock_price_change).setTextColor(color)
            requireView().findViewById<AutofitTextView>(R.id.tv_stock_percent).setTextColor(color)

            requireView().findViewById<TextView>(R.id.tv_stock_price).setText(StockFormatter.formatLastPrice(stock))
            requireView().findViewById<AutofitTextView>(R.id.tv_stock_price_change).setText(StockFormatter.formatChange(stock))
            requireView().findViewById<AutofitTextView>(R.id.tv_stock_percent).setText(StockFormatter.formatChangePercent(stock))
            requireView().findViewById<AutofitTextView>(R.id.tv_cje).text = StockFormatter.formatTurnover(stock)
            // For market codes that QuotationFormatter classes as INDEX (after lowercasing), the
            // volume goes through formatHandCount with 2 as its numeric argument. A missing
            // dynaQuotation makes the !! throw into the catch. All other stocks use
            // formatVolumeText.
            requireView().findViewById<AutofitTextView>(R.id.tv_cjl).text = if (QuotationFormatter.marketType(stock.marketCode.toLowerCase()) == QuotationType.INDEX) {
                QuotationFormatter.formatHandCount(stock.dynaQuotation?.volume!!.toDouble(), 2, stock.market.toLowerCase(), QuotationType.INDEX)

            } else {
                StockFormatter.formatVolumeText(stock)
            }
        } catch (t: Throwable) {
        }
    }

}
