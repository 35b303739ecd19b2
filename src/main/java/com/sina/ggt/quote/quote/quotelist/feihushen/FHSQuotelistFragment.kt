/*
 * Shows one market's quotes as a grouped, expandable RecyclerView with a row of top indexes, an
 * optional AH group and then one group per industry. The presenter drives it through the view
 * callbacks. showAhList builds and caches the AH group in ahLevel and splices it into an existing
 * list. showSimapleListData clears mutableList, rebuilds it with ahLevel included, and attaches a
 * fresh adapter. Scrolling works out a shadow flag that is posted on EventBus and posted again
 * when the page becomes visible. The market type has to be handed to the presenter before any
 * loading starts.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View

import com.nortevio.ngt.refreshlayout.RefreshHeader
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorneza.data.AhList
import com.lorneza.data.type.MarketType
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.eventbus.QuoteListFragmentShadowStateEvent
import com.sina.ggt.quote.detail.QotationDetailActivity
import com.sina.ggt.quote.quote.item.AhLevel0
import com.sina.ggt.quote.quote.item.AhLevel1
import com.sina.ggt.quote.quote.item.FHSLevel0
import com.sina.ggt.quote.quote.item.FHSLevel1
import com.sina.ggt.quote.quote.item.FHSTopLevel1
import com.sina.ggt.quote.quote.quotelist.feihushen.adapter.FHSQuoteListAdapter
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FHSQuoteListData
import com.sina.ggt.quote.quote.quotelist.feihushen.detail.buildIntent
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.skin.SkinTheme
import com.sina.ggt.widget.ProgressContent

import kotlinx.android.synthetic.main.fragment_quote.*

import org.greenrobot.eventbus.EventBus

class FHSQuotelistFragment : NBLazyFragment<FHSQuoteListPresenter>(), FHSQuoteListView {
    /**
     * Backing list shared with the adapter; expandAll inserts child rows into it, so it holds
     * group rows and their children alike.
     */
    private val mutableList = ArrayList<MultiItemEntity>()
    internal lateinit var quoteListAdapter: FHSQuoteListAdapter
    private lateinit var marketType: MarketType
    private var currentPageShadowState: Boolean = false
    private var ahLevel: AhLevel0? = null

    /**
     * The presenter receives this fragment as its view and calls back into the show and refresh
     * methods below.
     */
    override fun createPresenter(): FHSQuoteListPresenter {
        return FHSQuoteListPresenter(FHSQuoteListModel(), this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_quote
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化市场类型
        setupMarketType(savedInstanceState)
        //初始化
        initViews()
    }

    private fun initViews() {
        initRefreshLayout()
        initProgressContent()
    }

    private fun initProgressContent() {
        progress_widget.setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
            override fun onErrorClick() {
                // Retry after an error loads with false, unlike pull-to-refresh, which goes
                // through refreshData.
                presenter.loadData(false)
            }
        })
    }

    private fun initRefreshLayout() {
        refreshLayout.setHeaderView(RefreshHeader(activity))
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                super.onRefresh(refreshLayout)
                presenter.refreshData()
            }
        })
    }

    private fun setupMarketType(savedInstanceState: Bundle?) {
        // Saved state wins over arguments; if neither holds a MarketType, HK is used.
        marketType = (savedInstanceState?.getSerializable("key_page_type") as? MarketType
                ?: arguments.getSerializable("key_page_type") as? MarketType) ?: MarketType.HK
        presenter.setMarketType(marketType)
    }

    override fun refreshStockList() {
        // mutableList is filled only inside showSimapleListData, which also creates the adapter,
        // so a non-empty list means the lateinit adapter exists; the guard avoids touching it
        // before then.
        if (mutableList.isEmpty()) return
        quoteListAdapter?.refreshStocks()
    }

    override fun refreshTopIndexes() {
        if (mutableList.isEmpty()) return
        quoteListAdapter?.refreshTopIndexes()
    }

    override fun showError() {
        // The same guard: rows are dropped and the adapter notified only if a list was ever built.
        if (mutableList.isNotEmpty()) {
            mutableList.clear()
            quoteListAdapter?.notifyDataSetChanged()
        }
        // Stops the pull-to-refresh animation started by onRefresh.
        refreshLayout.finishRefreshing()
        progress_widget?.showError()
    }

    override fun showEmpty() {
        if (mutableList.isNotEmpty()) {
            mutableList.clear()
            quoteListAdapter?.notifyDataSetChanged()
        }
        progress_widget?.showEmpty()
    }

    override fun showLoading() {
        progress_widget?.showProgress()
    }

    override fun showAhList(ahlist: List<AhList.AhInfo>) {
        // An empty list only clears the cached group; rows already in mutableList stay until the
        // next full rebuild.
        if (ahlist.isEmpty()) {
            ahLevel = null
        } else {
            ahLevel = AhLevel0()
            for (i in ahlist.indices) {
                val ahInfo = ahlist[i]
                val ahLevel1 = AhLevel1()
                ahLevel1.ahInfo = ahInfo
                // Only the final child is flagged, which the removal loop below uses as its stop
                // marker.
                ahLevel1.isLastInGroup = i == ahlist.size - 1
                ahLevel!!.addSubItem(ahLevel1)
            }
            //数据源里面移除 AH 组行情,避免数据重复
            if (mutableList.size > 0) {
                // Drops the old AH group and its expanded children. For [Top, AH0, AH1a,
                // AH1b(last), FHS0…], AH0, AH1a and AH1b are removed, then the loop breaks at
                // AH1b, leaving industry rows untouched.
                val iterator = mutableList.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item is AhLevel0 || item is AhLevel1) {
                        iterator.remove()
                        if (item is AhLevel1 && item.isLastInGroup) {
                            break
                        }
                    }
                }
                if (mutableList.size > 0) {
                    val multiItemEntity: MultiItemEntity = mutableList[0]
                    // The AH group goes right under the index row when one leads the list,
                    // otherwise at the top.
                    if (multiItemEntity is FHSTopLevel1) {
                        mutableList.add(1, ahLevel!!)
                    } else {
                        mutableList.add(0, ahLevel!!)
                    }
                }
                if (quoteListAdapter != null) {
                    quoteListAdapter.notifyDataSetChanged()
                    // Expands the new group so its AhLevel1 rows are inserted into mutableList.
                    quoteListAdapter.expandAll()
                }
            }
        }
    }

    override fun showSimapleListData(data: FHSQuoteListData?, refresh: Boolean) {
        // Null data is ignored and leaves the current screen as it is.
        data?.apply {
            if (!mutableList.isEmpty()) mutableList.clear()

            val topLevel1 = FHSTopLevel1()
            indexList.forEach {
                topLevel1.indexList.add(it)
            }

            mutableList.add(topLevel1)
            ahLevel?.apply {
                if (hasSubItem()) {
                    // A group left expanded by an earlier expandAll is reset, so the expandAll
                    // below inserts its children again into the freshly cleared list.
                    isExpanded = false
                    mutableList.add(this)
                }
            }

            //循环生成industry组
            if (stockListMap != null) {
                // Groups appear in the map's key order. A null stock list skips that industry,
                // while an empty one still adds a header with no children.
                stockListMap.keys.forEach { industry ->
                    FHSLevel0(industry).also { industryLevel ->
                        val stockList = stockListMap[industry]
                        if (stockList != null) {
                            for (i in 0 until stockList.size) {
                                val fhsLevel = FHSLevel1(industry.name, stockList[i])
                                // Marks the final stock of each industry group.
                                fhsLevel.isLastInGroup = i == stockList.size - 1
                                industryLevel.addSubItem(fhsLevel)
                            }
                            mutableList.add(industryLevel)
                        }
                    }
                }
            }

            // A new adapter is built on every load and takes ownership of mutableList and rc.
            quoteListAdapter = FHSQuoteListAdapter(mutableList, rc, this@FHSQuotelistFragment)
            quoteListAdapter?.apply {
                // Each click records the analytics event first, then opens the quote detail screen
                // for the tapped item.
                itemClickListener = { quoteText ->
                    SensorsDataWithElementContent(quoteText.name, quoteText.symbol)
                    startActivity(QotationDetailActivity.buildIntent(activity, quoteText))
                }
                hkIndexClickListener = {
                    SensorsDataWithElementContent(it.name, it.code)
                    startActivity(QotationDetailActivity.buildIntent(activity, it))
                }
                usIndexClickListener = {
                    SensorsDataWithElementContent(it.name, it.code)
                    startActivity(QotationDetailActivity.buildIntent(activity, it))
                }
            }
            rc?.apply {
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                quoteListAdapter?.titleClickListener = {
                    startActivity(buildIntent(it, activity))
                }

                adapter = quoteListAdapter

                // If the fragment is detached, the layout manager, expansion, scroll listener and
                // progress switch are all skipped.
                activity?.let {
                    layoutManager = LinearLayoutManager(it)
                        .apply {
                            orientation = LinearLayoutManager.VERTICAL
                        }

                    // Runs after the adapter and layout manager are in place, which opens every
                    // group and fills in the child rows.
                    quoteListAdapter?.expandAll()

                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)
                            recyclerViewGenerateYOffset(dy)
                        }
                    })

                    // Only a pull-to-refresh load has a refresh animation to stop.
                    if (refresh) {
                        refreshLayout?.finishRefreshing()
                    }
                    progress_widget?.showContent()
                }
            }
        }
    }

    private fun recyclerViewGenerateYOffset(dy: Int) {
        // dy of 0 carries no direction, so the state is kept.
        if (dy == 0 || rc == null) {
            return
        }
        val canScrollDownNow = rc.canScrollVertically(1)
        val canScrollUpNow = rc.canScrollVertically(-1)

        // The shadow is on whenever content lies above the viewport. At the top with more below,
        // the direction decides: scrolling down (dy > 0) turns it on, scrolling back up (dy < 0)
        // turns it off. With nothing to scroll either way, it is off.
        if (canScrollDownNow && canScrollUpNow) { // 可上下滑动
            currentPageShadowState = true
            EventBus.getDefault().post(QuoteListFragmentShadowStateEvent(true))
        } else if (!canScrollDownNow && canScrollUpNow) { // 顶部滑动到底
            currentPageShadowState = true
            EventBus.getDefault().post(QuoteListFragmentShadowStateEvent(true))
        } else if (canScrollDownNow) {
            if (dy > 0) {
                currentPageShadowState = true
                EventBus.getDefault().post(QuoteListFragmentShadowStateEvent(true))
            } else if (dy < 0) {
                currentPageShadowState = false
                EventBus.getDefault().post(QuoteListFragmentShadowStateEvent(false))
            }
        } else {
            currentPageShadowState = false
            EventBus.getDefault().post(QuoteListFragmentShadowStateEvent(false))
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Posts the stored state again so the listener matches this page when it becomes visible.
        EventBus.getDefault().post(QuoteListFragmentShadowStateEvent(currentPageShadowState))
    }

    override fun resetViewState() {
        refreshLayout?.finishRefreshing()
    }

    override fun onThemeUpdate(theme: SkinTheme?) {
        super.onThemeUpdate(theme)
        // A theme change can arrive before any data loads, when the lateinit adapter is still
        // unset.
        if (isThemeResourceEnable() && this::quoteListAdapter.isInitialized) {
            quoteListAdapter.notifyDataSetChanged()
        }
    }

    private fun SensorsDataWithElementContent(elementContent: String, symbol: String) {
        // Sends one NativeAppClick event with the page title, the tapped element's name and its
        // symbol.
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withTitle("行情列表页")
            .withElementContent(elementContent)
            .withParam("symbol", symbol)
            .track()
    }
}

/**
 * Must equal the literal read in setupMarketType, or the argument is not found and HK is used.
 */
private const val KEY_MARKET_TYPE = "key_page_type"

/**
 * Builds a fragment whose market type travels in its arguments; setupMarketType reads it back.
 */
fun buildFragment(marketType: MarketType) = FHSQuotelistFragment().apply {
    arguments = Bundle().apply {
        putSerializable(KEY_MARKET_TYPE, marketType)
    }
}
