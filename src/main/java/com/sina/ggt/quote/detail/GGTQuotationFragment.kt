/*
 * Assembles a stock's detail screen from the Stock in its arguments. Child fragments for the
 * pankou, the chart and the depth go into their containers, and the tab pager shows the adapter's
 * pages. The presenter loads the event line and, for a logged-in user, the push switch state, then
 * answers through the show methods of GGTQuotationView. A detail request fills in the stock's
 * StockDetail and then notifies the chart and event listeners. Quote subscriptions and EventBus
 * registration last from onResume to onPause.
 */
package com.sina.ggt.quote.detail

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorneza.data.Stock
import com.lorneza.data.StockDetail
import com.lorneza.data.result.FdResult
import com.lorneza.httpprovider.ServiceFactory
import com.lorneza.socketprovider.QuoteRequests
import com.lorneza.socketprovider.RequestHandleGroup
import com.nortevio.stock.chart.ChartFragment
import com.nortevio.stock.chart.model.CategoryInfo
import com.sina.ggt.NBApplication
import com.sina.ggt.NBBaseFragment
import com.sina.ggt.NBSubscriber
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.ManipulatePushStatusBean
import com.sina.ggt.httpprovider.data.StockEvent
import com.sina.ggt.me.UserHelper
import com.sina.ggt.me.login.LoginActivity
import com.sina.ggt.quote.detail.buyandsell.BuySellFragment
import com.sina.ggt.quote.detail.pankou.HKPankouFragment
import com.sina.ggt.quote.detail.pankou.HSGTPankouFragment
import com.sina.ggt.quote.detail.pankou.QZPankouFragment
import com.sina.ggt.quote.detail.pankou.USPankouFragment
import com.sina.ggt.quote.search.SearchActivity
import com.sina.ggt.quote.view.QuoteTitleBar
import com.sina.ggt.support.fdzq.TradeHelper
import com.sina.ggt.utils.FragmentUtils
import com.sina.ggt.utils.ToastUtils
import com.sina.ggt.widget.HeaderRefreshView
import kotlinx.android.synthetic.main.fragment_ggt_quotation.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Detail page of an HK, US, futures or Stock Connect A-share stock: title bar, the pankou of its
 * market, the chart, the buy/sell depth, the event line, the unusual-move push switch and the
 * news/notice/finance/profile pages of GGTQuotationAdapter. A pull re-subscribes HK stocks
 * without Level 2 (InitRefreshLayoutListener).
 */
class GGTQuotationFragment : NBBaseFragment<GGTQuotationPresenter>(), GGTQuotationView {

    /**
     * Set in onViewCreated from the arguments, then swapped for the instance NBApplication returns
     * for it when that instance is non-null; every later step reads this field.
     */
    lateinit var stock: Stock
    var handler = Handler()
    /**
     * The active quote request group; it is disposed on pause and when the view is destroyed, and
     * subscribeStock rebuilds it.
     */
    private var stockComSub: RequestHandleGroup? = null
    /**
     * The last push state the presenter reported; a tap asks for its opposite. It stays false
     * until the presenter reports a state.
     */
    private var pushStatus = false
    /**
     * The detail request, kept so onDestroyView can stop it before its callback touches child
     * fragments of a destroyed view.
     */
    private var detailSub: Subscription? = null

    override fun createPresenter(): GGTQuotationPresenter = GGTQuotationPresenter(GGTQuotationModel(), this)

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_ggt_quotation, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stock = arguments.getParcelable(KEY_STOCK)
        NBApplication.from().getStock(stock)?.let {
            stock = it
        }
        initTitle()
        refreshLayout.setRefreshHeader(HeaderRefreshView(activity))
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener(InitRefreshLayoutListener(this))
        // Each child fragment is tagged, so when the view is created again with the old children
        // restored, showChildFragment skips them instead of adding duplicates.
        showChildFragment(R.id.pankou_container, buildPankouFragment())
        showChildFragment(R.id.fl_chart_container, ChartFragment.newInstance(category).apply {
            // Delayed quotes on the chart follow the same rule as subscribeStock: they apply to HK
            // stocks for users without Level 2.
            setDelayedQuote(stock.isHkExchange && !UserHelper.getInstance().isLevel2)
        }, ChartFragment::class.java.simpleName)
        showChildFragment(R.id.buy_sell_container, BuySellFragment.buildFragment(stock))
        view_pager.adapter = GGTQuotationAdapter(childFragmentManager, stock)
        tab_layout.setupWithViewPager(view_pager)
        val adapter = view_pager.adapter as GGTQuotationAdapter
        // setupWithViewPager has made one tab per page; their texts are then set by index from the
        // adapter's titles.
        for (i in 0 until adapter.count) {
            tab_layout.getTabAt(i)?.text = adapter.titles[i]
        }
        tv_push.setOnClickListener { onPushClick() }
        // A missing exchange, market or symbol is sent as an empty string.
        presenter.getStockEvent(stock.exchange ?: "", stock.market ?: "", stock.symbol ?: "")
        // the stock's detail (a future's contract unit and lot, which its pankou shows; an A share's ei, which its chart's 五日 posts), as PlateFragment loads a plate's
        detailSub = ServiceFactory.getStockApi().fetchDetail(TradeHelper.getInstance().fdToken, stock.symbol, stock.exchange)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<FdResult<StockDetail>>() {
                    override fun onNext(t: FdResult<StockDetail>?) {
                        // Only a successful result updates the stock. ei must be numeric text,
                        // since toInt() throws on anything else. The chart received its category
                        // before this answer arrived, so ei reaches it here through the tagged
                        // ChartFragment.
                        if (t != null && t.isSuccess) {
                            stock.setStockDetail(t.data)
                            if (!stock.stockDetail.ei.isNullOrEmpty()) {
                                (childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName) as? ChartFragment)?.setEi(stock.stockDetail.ei.toInt())
                            }
                            // While this fragment is resumed and registered, its own onStockEvent
                            // receives this event and refreshes the title bar.
                            EventBus.getDefault().post(com.sina.ggt.eventbus.StockEvent(stock, 6))
                        }
                    }
                })
        // Without a login no push state is fetched, so pushStatus keeps its false default.
        if (UserHelper.getInstance().isLogin) {
            presenter.getPushStatus(stock.market ?: "", stock.symbol ?: "")
        }
    }

    /**
     * The checks run in order and the first match wins; anything not HK, US or futures gets the
     * Stock Connect pankou.
     */
    private fun buildPankouFragment(): Fragment = when {
        stock.isHkExchange -> HKPankouFragment.buildFragment(stock)
        stock.isUsExchange -> USPankouFragment.buildFragment(stock)
        stock.isFuExchange -> QZPankouFragment.buildFragment(stock)
        else -> HSGTPankouFragment.buildFragment(stock)
    }

    /**
     * The tag defaults to the fragment's class simple name, so this method adds at most one
     * fragment of each class.
     */
    private fun showChildFragment(containerId: Int, fragment: Fragment, tag: String = fragment.javaClass.simpleName) {
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            FragmentUtils.pushFragment(childFragmentManager, containerId, fragment, tag, false, true)
        }
    }

    private fun initTitle() {
        title_bar.setData(stock)
        title_bar.setQuoteTitleBarListener(object : QuoteTitleBar.QuoteTitleBarListener {
            override fun onBackClick() {
                handleBack()
            }

            override fun onSearchIconClick() {
                startActivity(SearchActivity.buildIntent(activity))
            }
        })
    }

    /**
     * A logged-out tap stores the presenter's TAG_EXAMINE marker and opens login without sending
     * any request. A logged-in tap asks for the opposite of pushStatus, which changes only when
     * the presenter reports back.
     */
    private fun onPushClick() {
        if (!UserHelper.getInstance().isLogin) {
            presenter.currentMayBeShowLoginTag = GGTQuotationPresenter.TAG_EXAMINE
            startActivity(LoginActivity.buildIntent(activity))
            return
        }
        presenter.setPushStatus(stock.market ?: "", stock.symbol ?: "", !pushStatus)
    }

    /**
     * A new CategoryInfo is built on each read. For example, an HK stock gives type 1, a US or
     * futures stock gives 2 and anything else gives 0. preClose comes from statistics when those
     * are present, and ei is set only when the detail already holds a non-empty one.
     */
    private val category: CategoryInfo
        get() {
            val categoryInfo = CategoryInfo()
            categoryInfo.setMarketCode(stock.market, stock.code)
            categoryInfo.type = when {
                stock.isUsExchange || stock.isFuExchange -> 2
                stock.isHkExchange -> 1
                else -> 0
            }
            stock.statistics?.let {
                categoryInfo.preClose = it.preClosePrice.toFloat()
            }
            categoryInfo.isHkUsHsgt = true
            categoryInfo.exchange = stock.exchange
            if (stock.stockDetail != null && !stock.stockDetail.ei.isNullOrEmpty()) {
                categoryInfo.ei = stock.stockDetail.ei.toInt()
            }
            return categoryInfo
        }

    /**
     * Registration pairs with the unregister in onPause; EventBus throws when the same object
     * registers twice, so the two calls must stay in step.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        subscribeStock()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        stockComSub?.disposeAll()
    }

    /**
     * Stops the detail request so its callback cannot reach the child fragment manager after the
     * view is gone, drops the quote group and clears the handler's queued callbacks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        detailSub?.unsubscribe()
        stockComSub?.disposeAll()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * At most one quote subscription is active: HK stocks without Level 2 get static requests,
     * all others real-time ones.
     */
    internal fun subscribeStock() {
        // The old group is disposed before a new one is built, so a pull to refresh or a resume
        // does not leave two groups running.
        stockComSub?.disposeAll()
        stockComSub = if (stock.isHkExchange && !UserHelper.getInstance().isLevel2) {
            QuoteRequests.buildStaticRequests(stock)
        } else {
            QuoteRequests.buildRealtimeRequests(stock)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: com.sina.ggt.eventbus.StockEvent) {
        // Market codes are compared case-insensitively, so sz000001 and SZ000001 match. The title
        // bar is redrawn from this fragment's own stock, and title_bar may be null once the view
        // is gone.
        if (event.stock != null && TextUtils.equals(event.stock.marketCode.toLowerCase(), stock.marketCode.toLowerCase())) {
            title_bar?.setData(stock)
        }
    }

    override fun showSetPushState(status: Boolean, manipulatePushStatusBean: ManipulatePushStatusBean) {
        // The new state is applied before the toast, so the switch and pushStatus agree with the
        // message.
        showGetPushState(status)
        ToastUtils.show(getString(if (status) R.string.ggt_push_opened else R.string.ggt_push_closed))
    }

    override fun showSetPushStateFail(status: Boolean) {
        ToastUtils.show(getString(R.string.ggt_push_failed))
    }

    override fun showGetPushState(status: Boolean) {
        pushStatus = status
        tv_push?.isSelected = status
        tv_push?.setText(if (status) R.string.ggt_push_opened else R.string.ggt_push_closed)
    }

    override fun showEvent(event: StockEvent) {
        tv_event?.visibility = View.VISIBLE
        // Example: label 公告 with title X gives "公告 X". A label with a null title leaves a trailing
        // space, and an empty label shows the title alone.
        tv_event?.text = if (event.label.isNullOrEmpty()) event.title else "${event.label} ${event.title ?: ""}"
    }

    companion object {
        @JvmField
        var KEY_STOCK = "stock"

        @JvmStatic
        fun buildFragment(stock: Stock): GGTQuotationFragment {
            val fragment = GGTQuotationFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }
    }
}
