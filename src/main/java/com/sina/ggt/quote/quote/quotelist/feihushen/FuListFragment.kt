/*
 * Shows a list of stocks for the stock passed in the arguments, with a sortable header, optional
 * pull-to-refresh and a view for loading, empty and error states. onViewCreated reads the
 * arguments, gives the stock to the presenter and builds the views. onActivityCreated then asks
 * the presenter to load. The presenter answers through the FuListView callbacks such as
 * refreshStocks, showEmpty and showError. Header taps go to the presenter, and quote updates from
 * EventBus patch matching rows in place.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.nortevio.ngt.refreshlayout.RefreshHeader
import com.lorneza.data.Stock
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.eventbus.StockEvent
import com.sina.ggt.quote.QuoteSortType
import com.sina.ggt.quote.detail.QotationDetailActivity
import com.sina.ggt.quote.optional.interfaces.OptionalStockHeadCallBack
import com.sina.ggt.quote.quote.choicelist.ChoiceListAdapter
import com.sina.ggt.quote.quote.quotelist.feihushen.adapter.FuListModel
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_quote_fu.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FuListFragment : NBLazyFragment<FuListPresenter>(), OptionalStockHeadCallBack, FuListView {

    companion object {
        val KEY_STOCK = "KEY_STOCK"
        val KEY_ENABLE_REFRESH = "KEY_REFRESH"

        /**
         * Both values are stored in the arguments bundle and read back in onViewCreated, so they
         * survive the fragment being recreated.
         */
        fun buildFragment(stock: Stock, enableRefresh: Boolean = true) = FuListFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_STOCK, stock)
                putBoolean(KEY_ENABLE_REFRESH, enableRefresh)
            }
        }
    }

    /**
     * This is overwritten from the arguments before initView runs, because initRefreshLayout reads
     * it to decide whether to attach the refresh header.
     */
    private var enableRefresh = true

    override fun getLayoutResource(): Int = R.layout.fragment_quote_fu

    override fun createPresenter() = FuListPresenter(FuListModel(), this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            enableRefresh = getBoolean(KEY_ENABLE_REFRESH)
            // The stock must be on the presenter before onActivityCreated calls loadData.
            presenter.mStock = getParcelable(KEY_STOCK)
        }
        // The view can be created again on the same fragment instance, and registering twice would
        // make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        // Header taps come back through onHeadClick and onPriceHeadClick.
        oshw.setTabClickListener(this)
    }

    override fun onPriceStateChanged(type: QuoteSortType) {
        oshw.setCurrentTitleBarPriceState(type)
    }

    override fun onStockDataSortChanged(stocks: MutableList<Stock>) {
        updateData(stocks)
    }

    override fun onRaiseDownStateChanged(type: QuoteSortType) {
        oshw.setCurrentTitleBarRaiseAndDownState(type)
    }

    override fun updateData(list: List<Stock>) {
        choiceListAdapter.refresh(list)
    }

    /**
     * 初始化view
     */
    private fun initView() {

        initRefreshLayout()

        initProgressContent()

        // This creates choiceListAdapter, which is lateinit, so every callback that touches the
        // adapter depends on initView having run.
        initRecycleView()
    }

    private lateinit var choiceListAdapter: ChoiceListAdapter

    /**
     * 初始化加载情况view
     */
    private fun initProgressContent() {
        progress_widget.setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
            override fun onErrorClick() {
                // Tapping the error state retries the same load that pull-to-refresh uses.
                presenter.loadData()
            }
        })
    }

    /**
     * 初始化下拉刷新内容
     */
    private fun initRefreshLayout() {
        refreshLayout.setEnableRefresh(enableRefresh)
        refreshLayout.setEnableLoadmore(false)
        // The header and listener are attached only when refresh is enabled. Otherwise nested
        // scrolling is turned off on the layout.
        if (enableRefresh) {
            refreshLayout.headerView = RefreshHeader(activity)
            refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
                override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                    super.onRefresh(refreshLayout)
                    presenter.loadData()
                }
            })
        } else {
            refreshLayout.isNestedScrollingEnabled = false
        }

        oshw.visibility = View.VISIBLE
        oshw.apply {
            setPriceIconNull()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the registration done in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 初始化内容RecyclerView
     */
    private fun initRecycleView() {

        choiceListAdapter = ChoiceListAdapter(rc, this)
        rc.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rc.adapter = choiceListAdapter

        // Tapping a row records an analytics click and then opens the detail screen for that
        // stock.
        choiceListAdapter.listener = { item ->
            sensorsDataWithElementContent(item!!.name, item.symbol)
            startActivity(QotationDetailActivity.buildIntent(activity, item))
        }
    }

    /**
     * An empty result shows the empty state instead of the list. Every result path ends the
     * refresh animation so the pull header does not stay open. The safe calls cover a presenter
     * that answers after the view is gone.
     */
    override fun refreshStocks(stocks: List<Stock>) {
        choiceListAdapter.refresh(stocks)
        if (stocks.isNotEmpty()) {
            progress_widget?.showContent()
        } else {
            progress_widget?.showEmpty()
        }
        refreshLayout?.finishRefreshing()
    }

    override fun showEmpty() {
        choiceListAdapter.clear()
        progress_widget?.showEmpty()
        refreshLayout?.finishRefreshing()
    }

    override fun showLoading() {
        progress_widget.showProgress()
    }

    override fun showError() {
        progress_widget?.showError()
        refreshLayout?.finishRefreshing()
    }

    /**
     * The event name and page title are fixed. The stock name goes in as element content and the
     * symbol as a parameter.
     */
    private fun sensorsDataWithElementContent(eventLabel: String, symbol: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("行情列表页")
                .withElementContent(eventLabel)
                .withParam("symbol", symbol)
                .track()
    }

    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        // The rows are scanned for the first one with the event's marketCode. Its values are
        // copied in place, only that row is redrawn, and the return stops the scan. For example,
        // an update matching the row at index 3 triggers notifyItemChanged(3). The default
        // EventBus delivery uses the posting thread, so the redraw is moved to the UI thread.
        with(choiceListAdapter.data) {
            this.forEach {
                if (it.marketCode == stockEvent.stock.marketCode) {
                    it.copy(stockEvent.stock)
                    this@FuListFragment.activity?.runOnUiThread {
                        choiceListAdapter.notifyItemChanged(this.indexOf(it))
                    }
                    return
                }

            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated, so mStock and the adapter are already set.
        presenter.loadData()
    }

    override fun onHeadClick(type: QuoteSortType?) {
        // The price column is reset to Normal so that only one header column shows a sort state at
        // a time.
        oshw.setCurrentTitleBarPriceState(QuoteSortType.Normal)
        presenter.checkRaiseAndDownPriceLabel(type)
    }

    override fun onPriceHeadClick(type: QuoteSortType?) {
        // In the same way, the change column is reset here before the presenter handles the price
        // sort.
        oshw.setCurrentTitleBarRaiseAndDownState(QuoteSortType.Normal)
        presenter.checkPriceLabel(type)
    }
}
