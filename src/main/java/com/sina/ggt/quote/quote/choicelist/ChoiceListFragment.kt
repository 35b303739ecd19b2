/*
 * Shows one market's stocks in a RecyclerView whose adapter is a HeaderAndFooterWrapper, so a
 * footer can be added or removed without touching the stock adapter. Stock lists arrive through
 * setSubjectData or exchangeStockList, are copied into viewPagerstock and passed to the
 * presenter's loadData. The presenter answers through refreshStocks or showEmpty. Header clicks
 * ask the presenter to re-sort, and scrolling toggles the header shadow and cut line. For HK users
 * without level2 a footer is shown and stock subscription on scroll is skipped.
 */
package com.sina.ggt.quote.quote.choicelist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorneza.data.Stock
import com.lorneza.data.type.MarketType
import com.sina.ggt.NBBaseActivity
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.ChoiceMainSubject
import com.sina.ggt.me.UserHelper
import com.sina.ggt.me.login.LoginActivity
import com.sina.ggt.quote.QuoteSortType
import com.sina.ggt.quote.detail.QotationDetailActivity
import com.sina.ggt.quote.optional.interfaces.OptionalStockHeadCallBack
import com.sina.ggt.quote.optional.view.StockListHeadWrap
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import com.sina.ggt.support.fdzq.TradeHelper
import com.sina.ggt.widget.HeaderAndFooterWrapper
import kotlinx.android.synthetic.main.fragment_choice_list.*

private const val KEY_MARKET_TYPE = "key_page_type"

/**
 * The market type is stored as a Serializable under KEY_MARKET_TYPE, and setUpMarketType reads it
 * back.
 */
fun buildFragment(marketType: MarketType): ChoiceListFragment {
    val fragment = ChoiceListFragment()
    val args = Bundle()
    args.putSerializable(KEY_MARKET_TYPE, marketType)
    fragment.arguments = args
    return fragment
}

class ChoiceListFragment : NBLazyFragment<ChoiceListPresenter>(), ChoiceListView {

    /**
     * Created in initRecycleView, so getListDatas and refreshStocks fail if they run before
     * onViewCreated.
     */
    private lateinit var choiceListAdapter: ChoiceListAdapter
    var footview: View? = null
    var mHeaderAndFooterWrapper: HeaderAndFooterWrapper? = null
    internal lateinit var marketType: MarketType

    /**
     * The RecyclerView holds the wrapper, not choiceListAdapter, so full-data changes of the inner
     * adapter have to be passed on here; only onChanged is overridden, so range notifications are
     * not passed on.
     */
    val observer: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            mHeaderAndFooterWrapper?.notifyDataSetChanged()
        }
    }
    /**
     * This same instance is cleared and refilled on every exchange and returned by
     * getViewPagerStockList, so the presenter always reads the current list.
     */
    private val viewPagerstock = mutableListOf<Stock>()


    /**
     * Returns a new list, so changes by the caller do not alter the adapter's data.
     */
    override fun getListDatas(): MutableList<Stock> {
        return choiceListAdapter.data.toMutableList()
    }

    override fun getLinearLayoutManager(): LinearLayoutManager {
        // The cast relies on initRecycleView having set a LinearLayoutManager.
        return rc.layoutManager as LinearLayoutManager
    }

    override fun updateViewPageFragmentTitleBarState(quoteSortType: QuoteSortType) {
        oshw.setCurrentTitleBarRaiseAndDownState(quoteSortType)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * With an empty list the empty state is shown instead of the content.
     */
    override fun refreshStocks(list: List<Stock>) {
        choiceListAdapter.refresh(list)
        if (list.isNotEmpty()) {
            progress_widget?.showContent()
        } else {
            progress_widget?.showEmpty()
        }

    }

    override fun showEmpty() {
        choiceListAdapter.clear()
        progress_widget?.showEmpty()
    }

    override fun getLayoutResource() = R.layout.fragment_choice_list

    override fun createPresenter(): ChoiceListPresenter {
        return ChoiceListPresenter(ChoiceListModel(), this)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycleView()
        initSortSwitch()
        // marketType is assigned only here, after the adapter and listeners are set up; anything
        // that reads it, such as footer checks, must not run earlier.
        setUpMarketType(savedInstanceState)
    }

    fun setSubjectData(choiceMainSubject: ChoiceMainSubject) {
        exchangeStockList(choiceMainSubject)
    }

    /**
     * Each click resets the other column to Normal, so at most one column shows an active sort.
     */
    private fun initSortSwitch() {
        oshw.setTabClickListener(object : OptionalStockHeadCallBack {
            override fun onHeadClick(quoteSortType: QuoteSortType) {
                oshw.setCurrentTitleBarPriceState(QuoteSortType.Normal)
                presenter.checkRaiseAndDownPriceLabel(quoteSortType)
            }

            override fun onPriceHeadClick(quoteSortType: QuoteSortType) {
                oshw.setCurrentTitleBarRaiseAndDownState(QuoteSortType.Normal)
                presenter.checkPriceLabel(quoteSortType)
            }
        })
    }

    private fun initRecycleView() {
        choiceListAdapter = ChoiceListAdapter(rc, this@ChoiceListFragment)
        choiceListAdapter.listener = { stock ->
            SensorsDataHelperUtils.SensorsDataWithElementContent("quotation_choice_stock", "contract_name", stock!!.name, "tab_type", marketType.toString())
            startActivity(QotationDetailActivity.buildIntent(activity, stock))
        }
        // The wrapper is created inside addFootView, so this call must come before rc.adapter is
        // set, or the adapter would be null.
        addFootView()
        rc.adapter = mHeaderAndFooterWrapper
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rc.layoutManager = layoutManager
        rc.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerViewGenerateYOffset(dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // HK users without level2 never trigger stock subscription from scrolling.
                if (marketType == MarketType.HK && UserHelper.getInstance().isLevel2() == false) {
                    return
                }
                // itemCount comes from the wrapper, so a footer counts toward the threshold of 30.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && rc.adapter.itemCount > 30) {
                    presenter.subscribeFDZQStocks()
                }
            }
        })
    }

    override fun onUserVisible() {
        super.onUserVisible()
        checkAddFootView()
        mHeaderAndFooterWrapper?.notifyDataSetChanged()
    }

    override fun kickEventChange() {
        checkAddFootView()
        mHeaderAndFooterWrapper?.notifyDataSetChanged()
    }

    override fun gotoLevel2() {
            TradeHelper.gotoLevel2UI(activity as NBBaseActivity<*>?)
    }

    private fun checkAddFootView() {
        if (marketType == MarketType.HK && UserHelper.getInstance().isLevel2() == false) {
            // Checking footersCount keeps repeated visibility or kick events from adding the
            // footer twice.
            if (mHeaderAndFooterWrapper?.footersCount == 0) {
                mHeaderAndFooterWrapper?.addFootView(footview)
            }
        } else {
            mHeaderAndFooterWrapper?.clearFooterView()
        }
    }

    private fun addFootView() {
        footview = LayoutInflater.from(activity).inflate(R.layout.item_gg_tab_foot_view, null)
        val textView = footview?.findViewById<TextView>(R.id.item_gg_foot_tv)
        if (textView != null) {
            // Lets links in the footer text react to taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        mHeaderAndFooterWrapper = HeaderAndFooterWrapper(choiceListAdapter)
        choiceListAdapter.registerAdapterDataObserver(observer)
    }

    private fun level2Click() {
        val b = UserHelper.getInstance().isLogin()
        if (!b) {
            // Users who are not logged in are sent to login first; otherwise they go straight to
            // the level2 screen.
            context!!.startActivity(LoginActivity.buildIntent(context))
        } else {
            TradeHelper.gotoLevel2UI(activity as NBBaseActivity<*>?)
        }
    }


    internal fun recyclerViewGenerateYOffset(dy: Int) {
        if (dy == 0 || rc == null) return

        //是否向下滚动显示,true 向下滚动,但是还没有滚到底.false 向下滚动 list 已经到底
        val down = rc.canScrollVertically(1)
        //是否向上滚动显示
        val up = rc.canScrollVertically(-1)
        // Example: the list is at its top (up false, down true). Scrolling down (dy > 0) matches
        // the third clause and shows the shadow. A move with dy < 0 falls through to the else
        // branch and shows the cut line. A list that cannot scroll either way also lands in the
        // else branch.
        if ((down && up) || (!down && up) || down && dy > 0) {

            showTabShadow()
            hideTabCutLine()


        } else if (!down || dy <= 0) {
            hideTabShadow()
            showTabCutLine()

        }


    }

    private fun hideTabCutLine() {
        oshw?.hideCutLine()
    }

    private fun showTabCutLine() {
        oshw?.showCutLine()
    }

    private fun showTabShadow() {
        top_shadow?.visibility = View.VISIBLE
    }

    private fun hideTabShadow() {
        top_shadow?.visibility = View.INVISIBLE
    }

    private fun setUpMarketType(savedInstanceState: Bundle?) {
        // A market type in the saved state wins over the fragment arguments; if neither is found,
        // HK is used.
        val marketType = savedInstanceState?.get(KEY_MARKET_TYPE) as? MarketType ?: arguments?.getSerializable(KEY_MARKET_TYPE) as? MarketType
        this.marketType = marketType ?: MarketType.HK
        presenter.setMarketType(this.marketType)
    }

    private fun exchangeStockList(subject: ChoiceMainSubject?) {
        viewPagerstock.clear()
        // A null subject or null stocks still reach loadData, as an empty list.
        if (subject == null || subject.stocks == null) {
        } else {
            val stocks = subject.stocks
            val size = stocks.size
            for (i in 0 until size) {
                val stock = Stock()
                // The subject's code becomes the Stock symbol; fields that are not set keep their
                // defaults from Stock().
                stock.symbol = stocks[i].code
                stock.name = stocks[i].name
                stock.exchange = stocks[i].exchange
                stock.market = stocks[i].market
                viewPagerstock.add(stock)
            }
        }
        presenter.loadData(viewPagerstock)
    }

    /**
     * The given stocks are copied into viewPagerstock, so the caller's list is not handed to the
     * presenter.
     */
    fun exchangeStockList(stockList: MutableList<out Stock>) {
        viewPagerstock.clear()
        viewPagerstock.addAll(stockList)
        presenter.loadData(viewPagerstock)
    }

    override fun getViewPagerStockList() = viewPagerstock

    override fun updateStockListHeadPriceState(priceStockSortType: QuoteSortType) {
        oshw.setCurrentTitleBarPriceState(priceStockSortType)
    }
}
