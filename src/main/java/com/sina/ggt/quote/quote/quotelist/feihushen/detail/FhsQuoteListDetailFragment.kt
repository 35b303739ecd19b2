/*
 * Shows the stocks of one Industry with pull-to-refresh, a sortable column header and an optional
 * footer. onViewCreated first reads the Industry from saved state or arguments and hands it to the
 * presenter, then builds the views, because the title, sort header and footer check all read it.
 * The presenter drives the screen through the FhsQuoteListDetailView callbacks: it refreshes rows,
 * switches the progress widget between progress, content, empty and error, and updates the sort
 * header. The stock adapter sits inside a HeaderAndFooterWrapper, and an observer forwards the
 * adapter's changes to that wrapper. The footer is shown only for HKEX industries and users
 * without level 2.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.nortevio.appframework.widget.TitleBar
import com.nortevio.ngt.refreshlayout.RefreshHeader
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.sina.ggt.NBBaseActivity
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.me.UserHelper
import com.sina.ggt.me.login.LoginActivity
import com.sina.ggt.quote.QuoteSortType
import com.sina.ggt.quote.detail.QotationDetailActivity
import com.sina.ggt.quote.optional.interfaces.OptionalStockHeadCallBack
import com.sina.ggt.quote.optional.view.OpticalStockListHeadWrap
import com.sina.ggt.support.fdzq.TradeHelper
import com.sina.ggt.widget.HeaderAndFooterWrapper
import com.sina.ggt.widget.ProgressContent
import com.sina.ggt.widget.ViewHolder
import kotlinx.android.synthetic.main.fragment_fhs_quote_list_detail.*


class FhsQuoteListDetailFragment : NBLazyFragment<FhsQuoteListDetailPresenter>(),
        FhsQuoteListDetailView {
    // Inflated once in addFootView and reused whenever checkAddFootView adds the footer back.
    var footview: View? = null
    // This wrapper, not the stock adapter, is set on the RecyclerView, so the footer follows the
    // stock rows.
    var mHeaderAndFooterWrapper: HeaderAndFooterWrapper? = null
    private lateinit var adapter: FhsQuoteListDetailAdapter
    // Set in parseArgument before any init step; reading it earlier throws because it is lateinit.
    private lateinit var industry: Industry

    override fun resetViewState() {
        refreshLayout?.finishRefreshing()
    }

    override fun finishRefreshing() {
        refreshLayout?.finishRefreshing()
    }

    override fun dynamicUpdate() {
        adapter.dynamicUpdate()
    }

    override fun updateViewPageFragmentTitleBarState(quoteSortType: QuoteSortType) {
        oshw.setCurrentTitleBarRaiseAndDownState(quoteSortType)
    }

    // A null list is passed on to the adapter unchanged; the progress widget then switches to the
    // list.
    override fun refreshStockList(list: List<Stock>?) {
        adapter.refreshData(list)
        progress_widget?.showContent()
    }

    // Stopping the refresh here keeps the pull-down header from staying open when a reload returns
    // nothing.
    override fun showEmpty() {
        adapter.clear()
        refreshLayout?.finishRefreshing()
        progress_widget?.showEmpty()
    }

    override fun showError() {
        adapter.clear()
        refreshLayout?.finishRefreshing()
        progress_widget?.showError()
    }

    override fun showProgress() {
        progress_widget?.showProgress()
    }

    override fun showContent() {
        progress_widget?.showContent()
    }

    override fun createPresenter() = FhsQuoteListDetailPresenter(FhsQuoteListDetailModel(), this)

    override fun getLayoutResource(): Int {
        return R.layout.fragment_fhs_quote_list_detail
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parseArgument(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        initProgressWidget()
        initTitleBar()
        initSortHeader()
        initRefreshLayout()
        initRecycleView()
    }

    private fun initProgressWidget() {
        progress_widget.setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
            override fun onErrorClick() {
            }

        })
    }

    private fun initRecycleView() {
        adapter = FhsQuoteListDetailAdapter(rc, this)
        // Tapping a stock row opens the quotation detail screen for that stock.
        adapter.listener = {
            startActivity(QotationDetailActivity.buildIntent(activity, it))
        }
        adapter.listener = {
            startActivity(QotationDetailActivity.buildIntent(activity, it))
        }
        // Must run before rc.apply, because it creates the wrapper that becomes the RecyclerView's
        // adapter.
        addFootView()
        rc.apply {
            adapter = mHeaderAndFooterWrapper
            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            this.layoutManager = layoutManager
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // When the first row is fully visible the list is at its top, so the top
                    // shadow is hidden and the header's cut line shown; scrolling down reverses
                    // both.
                    if ((this@apply.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0) {
                        shadow_top.visibility = View.GONE
                        oshw.showCutLine()
                    } else {
                        shadow_top.visibility = View.VISIBLE
                        oshw.hideCutLine()
                    }
                }
            })
        }

        // addFootView always adds the footer, so this check removes it again for level 2 users or
        // non-HKEX industries.
        checkAddFootView()

    }

    // Footer changes do not pass through the inner adapter's observer, so the wrapper is notified
    // directly after re-checking.
    override fun checkFootView() {
        checkAddFootView()
        mHeaderAndFooterWrapper?.notifyDataSetChanged()
    }

    // HKEX industries show the footer to users without level 2; an existing footer is left as it is
    private fun checkAddFootView() {
        val userHelper = UserHelper.getInstance()
        // Level 2 users never get the footer, whatever the exchange.
        if (userHelper.isLevel2) {
            mHeaderAndFooterWrapper?.clearFooterView()
        } else {
            if (industry.exchange == "HKEX") {
                if (mHeaderAndFooterWrapper?.footersCount == 0) {
                    mHeaderAndFooterWrapper?.addFootView(footview)
                }
            } else {
                mHeaderAndFooterWrapper?.clearFooterView()
            }
        }
    }

    override fun gotoLevel2() {
        TradeHelper.gotoLevel2UI(activity as NBBaseActivity<*>?)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The let only confirms that addFootView ran, since that is where the observer was
        // registered on the stock adapter.
        mHeaderAndFooterWrapper?.let { adapter.unregisterAdapterDataObserver(observer) }
    }

    private fun addFootView() {
        // init footview
        footview = LayoutInflater.from(
                activity
        ).inflate(
                R.layout.item_gg_tab_foot_view,
                null
        )
        // Makes links inside the footer text respond to taps.
        footview?.findViewById<TextView>(R.id.item_gg_foot_tv)?.movementMethod = LinkMovementMethod.getInstance()

        // init wrapper
        mHeaderAndFooterWrapper = HeaderAndFooterWrapper(adapter as RecyclerView.Adapter<ViewHolder>)
        mHeaderAndFooterWrapper?.addFootView(footview)
        // From here on, each whole-set change in the stock adapter reaches the wrapper through
        // observer.
        adapter.registerAdapterDataObserver(observer)
    }

    // Logged-out users are sent to the login screen and stop there; logged-in users go straight to
    // the level 2 screen.
    private fun level2Click() {
        val userHelper = UserHelper.getInstance()
        if (!userHelper.isLogin) {
            context.startActivity(LoginActivity.buildIntent(context))
            return
        }
        TradeHelper.gotoLevel2UI(activity as NBBaseActivity<*>?)
    }

    private fun initSortHeader() {
        oshw.setPriceIconNull()
        // upDown is parsed as an integer: "1" selects HighDown and any other number selects
        // DownHigh; text that is not a number throws NumberFormatException.
        oshw.setCurrentTitleBarRaiseAndDownState(if (Integer.parseInt(industry.upDown) == 1) QuoteSortType.HighDown else QuoteSortType.DownHigh)
        oshw.setTabClickListener(object : OptionalStockHeadCallBack {
            override fun onHeadClick(quoteSortType: QuoteSortType) {
                // The tapped sort type goes to the presenter, which checks the rise and fall price
                // label.
                presenter.checkRaiseAndDownPriceLabel(quoteSortType)
            }

            override fun onPriceHeadClick(quoteSortType: QuoteSortType) {
            }

        })
    }

    private fun initTitleBar() {
        title_bar.title = industry.name
    }

    private fun parseArgument(bundle: Bundle?) {
        // Saved state wins over arguments; a saved bundle without the key falls back to arguments,
        // and if neither holds an Industry the !! throws.
        industry = bundle?.getParcelable<Industry>(KEY_INDUSTRY) ?: arguments?.getParcelable<Industry>(KEY_INDUSTRY)!!
        presenter.industry = industry
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Lets parseArgument restore the same Industry after the fragment is recreated.
        outState?.putParcelable(KEY_INDUSTRY, industry)
    }

    private fun initRefreshLayout() {
        refreshLayout.setHeaderView(RefreshHeader(activity))
        // Load more is disabled, so a pull-down refresh is the only gesture, and it asks the
        // presenter to reload.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                super.onRefresh(refreshLayout)
                presenter.refreshData()
            }
        })
    }

    // Only onChanged is overridden, so only whole-set change notifications reach the wrapper.
    val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            mHeaderAndFooterWrapper?.notifyDataSetChanged()
        }
    }
}

/**
 * Stores the Industry in arguments under KEY_INDUSTRY, which parseArgument reads when there is no
 * saved state.
 */
fun buildFragment(industry: Industry): FhsQuoteListDetailFragment {
    return FhsQuoteListDetailFragment().apply {
        val bundle = Bundle()
        bundle.putParcelable(KEY_INDUSTRY, industry)
        this.arguments = bundle
    }
}
