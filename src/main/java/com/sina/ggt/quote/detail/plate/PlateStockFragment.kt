/*
 * Lists the stocks of a plate in a sortable, load-more RecyclerView. onViewCreated builds the
 * header and list, hands the argument stock to PlateStockPresenter and shows the progress view.
 * The presenter reports back through the PlateStockView methods, which fill the adapter, set the
 * load-more state or switch the progress widget. Header taps and load-more requests go back to the
 * presenter.
 */
package com.sina.ggt.quote.detail.plate

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nortevio.mvp.framework.model.RxModel
import com.lorneza.data.Stock
import com.sina.ggt.NBBaseActivity
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.quote.QuoteSortType
import com.sina.ggt.quote.detail.QotationDetailActivity
import com.sina.ggt.quote.optional.interfaces.OptionalStockHeadCallBack
import com.sina.ggt.support.fdzq.TradeHelper
import kotlinx.android.synthetic.main.fragment_plate_stock.*

class PlateStockFragment : NBLazyFragment<PlateStockPresenter>(), PlateStockView, OptionalStockHeadCallBack {
    // Created in initRecyclerView; callbacks reach it through ?., so any call before then does
    // nothing.
    private var adapter: PlateStockAdapter? = null
    private var stock: Stock? = null

    companion object {
        @JvmField
        var KEY_STOCK = "stock"

        @JvmStatic
        fun buildFragment(stock: Stock): PlateStockFragment {
            val fragment = PlateStockFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Replaces the rows, keeping the current ones if the list is null. It then sets the list to
    // loaded-all when isLoadedAll is true, and to normal otherwise.
    override fun showPlateStock(list: List<Stock>?, isLoadedAll: Boolean) {
        adapter?.refreshData(list)
        if (isLoadedAll) {
            plate_rc.notifyLoadedAll()
        } else {
            plate_rc.notifyNormal()
        }
    }

    override fun showEmpty() {
        progress_widget.showEmpty()
    }

    override fun showError() {
        progress_widget?.showError()
    }


    // The host activity must be an NBBaseActivity, or this cast throws ClassCastException.
    override fun gotoLevel2() {
        TradeHelper.gotoLevel2UI(activity as NBBaseActivity<*>)
    }

    override fun showContent() {
        progress_widget.showContent()
    }

    // Replaces the rows without touching the load-more state, unlike showPlateStock.
    override fun updateStockData(stockList: List<Stock>) {
        adapter?.refreshData(stockList)
    }

    override fun onHeadClick(quoteSortType: QuoteSortType) {
        // Shows the progress view, then passes the tapped sort type to the presenter.
        progress_widget?.showProgress()
        presenter.checkRaiseAndDownPriceLabel(quoteSortType)
    }

    // Taps on the price header do nothing here.
    override fun onPriceHeadClick(quoteSortType: QuoteSortType) {}

    override fun updateStockRiseState(priceStockSortType: QuoteSortType) {
        plate_head.setCurrentTitleBarRaiseAndDownState(priceStockSortType)
    }

    override fun createPresenter(): PlateStockPresenter = PlateStockPresenter(RxModel(), this)

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_plate_stock, container, false)
    }

    override fun onViewCreated(parent: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(parent, savedInstanceState)
        initView()
        // The views are set up first. The stock then reaches the presenter only through this
        // assignment, and the progress view stays until a show method replaces it.
        stock = arguments.getParcelable(KEY_STOCK)
        presenter.stock = stock
        progress_widget.showProgress()
    }

    private fun initView() {
        initHeadWarp()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The fragment itself is the adapter's IThemeResource.
        adapter = PlateStockAdapter(this)
        plate_rc.adapter = adapter
        plate_rc.layoutManager = LinearLayoutManager(activity)
        // A row tap opens QotationDetailActivity for that row's stock.
        adapter?.listener={
            activity.startActivity(QotationDetailActivity.buildIntent(activity, it))
        }

        plate_rc.setOnLoadMoreListener {
            // Each load-more request from the list goes to presenter.loadMoreStocks.
            presenter.loadMoreStocks()
        }
    }

    private fun initHeadWarp() {
        plate_head.setTabClickListener(this)
        plate_head.setPriceIconNull()
        // Sets the header to the HighDown sort state before any tap.
        plate_head.setCurrentTitleBarRaiseAndDownState(QuoteSortType.HighDown)
    }


}
