/*
 * Shows a detail screen for one plate stock. It hosts three child fragments: a chart, a pankou
 * panel and a plate stock list. Around them sit a title bar, pull-to-refresh and an
 * add/remove-optional button. onViewCreated resolves the Stock, then builds the views and child
 * fragments. onResume registers with EventBus, opens the quote request group and fetches the stock
 * detail; onPause unregisters and disposes the group. Permission and kick events go through the
 * Handler to re-pick delayed or realtime quotes, and a change to landscape hides everything except
 * the chart.
 */
package com.sina.ggt.quote.detail.plate

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import com.nortevio.stock.chart.ChartFragment
import com.nortevio.stock.chart.listener.OnChartListener
import com.nortevio.stock.chart.theme.ThemeColors
import com.nortevio.stock.chart.model.CategoryInfo
import com.nortevio.stock.chart.model.LineType
import com.nortevio.support.core.utils.ScreenUtils as DisplayUtil
import com.lorneza.data.Stock
import com.lorneza.data.StockDetail
import com.lorneza.data.result.FdResult
import com.lorneza.httpprovider.ServiceFactory
import com.lorneza.socketprovider.QuoteRequests
import com.lorneza.socketprovider.RequestHandleGroup
import com.sina.ggt.NBApplication
import com.sina.ggt.NBBaseFragment
import com.sina.ggt.NBFragmentPresenter
import com.sina.ggt.NBSubscriber
import com.sina.ggt.R
import com.sina.ggt.eventbus.KickEvent
import com.sina.ggt.eventbus.StockEvent
import com.sina.ggt.eventbus.StockPermissionEvent
import com.sina.ggt.me.UserHelper
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager
import com.sina.ggt.quote.search.SearchActivity
import com.sina.ggt.quote.view.QuoteTitleBar
import com.sina.ggt.skin.SkinTheme
import com.sina.ggt.support.fdzq.TradeHelper
import com.sina.ggt.support.repository.CacheManager
import com.sina.ggt.utils.FragmentUtils
import com.sina.ggt.utils.ToastUtils
import com.sina.ggt.widget.HeaderRefreshView

import com.nortevio.logutil.Logger

import kotlinx.android.synthetic.main.plate_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Implements OnChartListener so the chart child can report highlight, drag and orientation
 * requests back to this screen.
 */
class PlateFragment : NBBaseFragment<NBFragmentPresenter<*, *>>(), OnChartListener {

    /**
     * Chart child set in showChartFragment. Theme updates and getStockDetail use it to push
     * changes into the chart.
     */
    private var fragment: ChartFragment? = null
    /**
     * Assigned only when the list fragment is newly created. It stays null when the fragment is
     * restored by tag.
     */
    private var plateStockFragment: PlateStockFragment? = null
    /**
     * Set in onViewCreated. Any read before that throws UninitializedPropertyAccessException.
     * getStockDetail later attaches a fetched StockDetail to it.
     */
    lateinit var stock: Stock
    /**
     * Current quote request group. It is disposed before every resubscribe, on pause and when the
     * view is destroyed, so only one group is live at a time.
     */
    private var stockComSub: RequestHandleGroup? = null
    /**
     * Pending detail request. It is cancelled before a new fetch and when the view is destroyed.
     */
    private var stockDetailSub: Subscription? = null

    /**
     * Bound to the looper of the thread that constructs the fragment. It runs event work and the
     * delayed refresh finish; onDestroyView clears all of its callbacks.
     */
    var handler = Handler()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.plate_fragment, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires the arguments bundle that buildFragment fills under KEY_STOCK.
        stock = arguments.getParcelable(KEY_STOCK)
        //check stock cache give worth object
        NBApplication.from().getStock(stock)?.let {
            stock = it
        }
        // Every init step below reads stock, so they must run after it is resolved. The chart step
        // also derives its CategoryInfo from it.
        initTitle()
        initScrollView()
        showPlatePankouFragment()
        initRefreshLayout()
        showChartFragment()
        showPlateStockFragment()
        checkForOpenAccountShow()
        initBottomView()
    }

    /**
     * 监听view绘制完成，获取view宽高
     */
    private fun initScrollView() {
        // The first layout passes can report a height of 0, so the listener keeps waiting until
        // the scroll view has a real height. It then makes the sticky container exactly one
        // viewport tall and removes itself.
        nested_scroll_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = nested_scroll_view.height
                if (height != 0 ) {
                    val linearLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
                    ll_sticky_container.layoutParams = linearLayoutParams

                    // The removeOnGlobalLayoutListener name exists only from API 16; older
                    // releases need the deprecated spelling.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        nested_scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }else{
                        nested_scroll_view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            }
        })
    }

    /**
     * Checks the requested orientation, not newConfig. In landscape the chart fills the screen
     * height minus 54dp: with a 1080 px tall screen at density 3, 54dp is 162 px, so the chart
     * gets 918 px.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Throws if the fragment is no longer attached to an activity.
        if (activity!!.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ll_bottom_container?.visibility = View.VISIBLE
            space?.visibility = View.VISIBLE
            checkForOpenAccountShow()
            pankou_container?.visibility = View.VISIBLE
            ll_sticky_container.visibility = View.VISIBLE
            var layoutParams = fl_chart_container?.layoutParams
            // Restores the fixed portrait chart height from resources.
            layoutParams?.height = resources.getDimensionPixelSize(R.dimen.quote_chart_height)
            showBottomShadow()

        } else {
            ll_bottom_container?.visibility = View.GONE
            space?.visibility = View.GONE
            pankou_container?.visibility = View.GONE
            ll_sticky_container.visibility = View.GONE
            var layoutParams = fl_chart_container?.layoutParams
            val screenHeight = DisplayUtil.getScreenHeight(context)
            layoutParams?.height = (screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54f, resources.displayMetrics)).toInt()
            hideBottomShadow()
        }
    }

    override fun onLineTypeChanged(type: LineType?, value: String?) {

    }

    override fun onChartDragEnd() {


    }

    /**
     * While the chart shows a highlight, pull-to-refresh is turned off so vertical finger movement
     * over the chart cannot start a refresh. onHideHighLight turns it back on.
     */
    override fun onShowHighLight() {
        refreshLayout.setEnableRefresh(false)
    }

    override fun onHideHighLight() {
        refreshLayout.setEnableRefresh(true)
    }

    /**
     * Toggles the orientation: portrait gives landscape, and any other value gives portrait.
     * Returns true to report the request as handled.
     */
    override fun onRequestOrientation(orientation: Int): Boolean {
        activity.requestedOrientation = if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        return true
    }

    /**
     * In landscape, back first returns to portrait and consumes the press. Only in portrait does
     * back reach the base class.
     */
    override fun onHandleBack(): Boolean {
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return true
        }
        return super.onHandleBack()
    }

    override fun onChartDragStart() {

    }

    /**
     * Matches the theme name against "dark" ignoring case. A null theme or any other name selects
     * the white mode.
     */
    override fun onThemeUpdate(themeName: SkinTheme?) {
        super.onThemeUpdate(themeName)
        if (themeName?.name.equals("dark", ignoreCase = true)) {
            ThemeColors.setTheme(ThemeColors.Mode.DARK)
            fragment?.updateTheme()
        } else {
            ThemeColors.setTheme(ThemeColors.Mode.WHITE)
            fragment?.updateTheme()

        }
    }

    override fun onResume() {
        super.onResume()
        // Must pair with the unregister in onPause, because EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this)
        subscribeStock()
        getStockDetail()
        checkForOpenAccountShow()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        unSubscribeStock()
    }

    private fun unSubscribeStock() {
        stockComSub?.disposeAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        // Reacts only to events whose market code matches this stock ignoring case, including the
        // event posted by getStockDetail.
        if (event.stock != null && TextUtils.equals(event.stock.marketCode.toLowerCase(), stock.marketCode.toLowerCase())) {
            updateTitleBar()
        }
    }

    private fun showPlatePankouFragment() {
        // The tag check stops a second panel being added when the child fragments are restored
        // after recreation.
        if (childFragmentManager.findFragmentByTag(PlatePankouFragment::class.java.simpleName) != null) {
            return
        }
        val plateFragment = PlatePankouFragment.buildFragment(stock)
        FragmentUtils.pushFragment(childFragmentManager, R.id.pankou_container, plateFragment, PlatePankouFragment::class.java.simpleName, false, true)
    }

    private fun showPlateStockFragment() {
        // Same tag guard as the pankou panel, so a restored list fragment is reused rather than
        // duplicated.
        if (childFragmentManager.findFragmentByTag(PlateStockFragment::class.java.simpleName) == null) {
            plateStockFragment = PlateStockFragment.buildFragment(stock)
            FragmentUtils.pushFragment(childFragmentManager, R.id.fl_plate_stock_container, plateStockFragment, PlateStockFragment::class.java.simpleName, false, true)
        }
    }

    private fun showBottomShadow() {
        bottom_shadow.visibility = View.VISIBLE
    }

    private fun hideBottomShadow() {
        bottom_shadow.visibility = View.INVISIBLE
    }

    private fun checkForOpenAccountShow() {
    }

    private fun initBottomView() {
        initAddOptionView()
        // Toggles membership in the optional list. When storage is full, it shows a failure toast
        // and returns before the labels are refreshed.
        fl_add_optional.setOnClickListener {
            if (OptionalStockDataManager.isExist(stock)) {
                OptionalStockDataManager.removeOptionalStock(stock)
                ToastUtils.show(NBApplication.from().resources.getString(R.string.text_removed))
            } else {
                if (OptionalStockDataManager.canStoreQuote()){
                    OptionalStockDataManager.storeOptionalStock(stock)
                    ToastUtils.show(NBApplication.from().resources.getString(R.string.text_added))
                } else {
                    ToastUtils.show(NBApplication.from().resources.getString(R.string.add_stock_failed))
                    return@setOnClickListener
                }
            }
            initAddOptionView()
        }
    }

    /**
     * Shows exactly one of the add and remove labels, based on whether the stock is already
     * stored.
     */
    private fun initAddOptionView() {
        if (OptionalStockDataManager.isExist(stock)) {
            tv_add_optional.visibility = View.GONE
            tv_remove_optional.visibility = View.VISIBLE
        } else {
            tv_add_optional.visibility = View.VISIBLE
            tv_remove_optional.visibility = View.GONE
        }
    }

    private fun initRefreshLayout() {
        refreshLayout.setRefreshHeader(HeaderRefreshView(activity))
        refreshLayout.setEnableLoadmore(false)
        // Only HK stocks without level 2 resubscribe and reload the chart. Every refresh stops the
        // spinner after 1000 ms, because there is no completion callback.
        refreshLayout.setOnRefreshListener {
            if (stock.isHkExchange) {
                if (!UserHelper.getInstance().isLevel2) {
                    subscribeStock()
                    val chartFragment = childFragmentManager?.findFragmentByTag(ChartFragment::class.java.simpleName)
                    if (chartFragment is ChartFragment) {
                        chartFragment.refreshData()
                    }
                }

            }
            handler.postDelayed(object : Runnable {
                override fun run() {
                    // Uses a safe call because the delayed task may run after the layout reference
                    // is gone. onDestroyView also removes pending tasks.
                    refreshLayout?.finishRefresh()
                }
            }, 1000)
        }
    }

    private fun initTitle() {
        title_bar.setMarketStatusVisible(false)
        updateTitleBar()
        // The financing and short callbacks do nothing here; back goes through handleBack, so the
        // orientation rule in onHandleBack applies.
        title_bar.setQuoteTitleBarListener(object : QuoteTitleBar.QuoteTitleBarListener {
            override fun onFinancingClick() {

            }

            override fun onDoShortClick() {

            }

            override fun onBackClick() {
                handleBack()
            }

            override fun onSearchIconClick() {
                startActivity(SearchActivity.buildIntent(activity))
            }
        })
    }

    private fun updateTitleBar() {
        title_bar.setData(stock)
    }

    /**
     * Releases the quote group and the detail request, and drops pending handler tasks so nothing
     * touches views after they are destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stockComSub?.disposeAll()
        stockDetailSub?.unsubscribe()
        handler.removeCallbacksAndMessages(null)
    }

    private fun showChartFragment() {
        // Reuses a chart restored under its tag, or creates one from the category. The cast throws
        // if that tag holds another type.
        var chartFragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName)
        // The getter builds a new CategoryInfo on every read, so the result is captured once and
        // used for both creation and the delayed-quote check.
        val category = category
        if (null == chartFragment) {
            chartFragment = ChartFragment.newInstance(category)
            FragmentUtils.pushFragment(childFragmentManager, R.id.fl_chart_container, chartFragment, ChartFragment::class.java.simpleName, false, true)
        }
        fragment = chartFragment as ChartFragment
        // Type 1 marks an HK stock, so only HK stocks without level 2 get delayed quotes.
        fragment?.setDelayedQuote(category.type == 1 && !UserHelper.getInstance().isLevel2)
        // The listener is set again on every call because a restored chart instance does not carry
        // it.
        chartFragment.setOnChartListener(this)
        setupShowKP()
    }

    /**
     * Asks the config repository whether the chart should show KP. It delivers on the main thread
     * and reads a null answer as false. The subscription is not kept, so each call starts a new
     * request.
     */
    private fun setupShowKP() {
        CacheManager.getInstance()
                .stocksConfigRepository
                .shouldShowKp(stock)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Boolean>() {
                    // Looks the chart up by tag when the answer arrives, so the value goes to
                    // whichever chart instance exists at that moment.
                    override fun onNext(t: Boolean?) {
                        val chartFragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName)
                        if (chartFragment is ChartFragment) {
                            chartFragment.setShowKp(t ?: false)
                        }
                        Logger.debug("setupShowKP", "-------$t--------${chartFragment}")
                    }
                })
    }

    /**
     * Maps the exchange to a chart type: US gives 2, HK gives 1, anything else gives 0. An HK
     * stock with statistics therefore gets type 1 and its previous close as a float.
     */
    private val category: CategoryInfo
        get() {
            val categoryInfo = CategoryInfo()
            categoryInfo.setMarketCode(stock.market, stock.code)
            when {
                stock.isUsExchange -> {
                    categoryInfo.type = 2
                }
                stock.isHkExchange -> {
                    categoryInfo.type = 1
                }
                else -> {
                    categoryInfo.type = 0
                }
            }
            stock?.statistics?.let {
                categoryInfo.preClose = it.preClosePrice.toFloat()
            }
            categoryInfo.isHkUsHsgt = true
            categoryInfo.exchange = stock!!.exchange
            // Prefers the stock's own ei over the detail's ei. toInt throws NumberFormatException
            // if the string is not numeric.
            if (!stock?.ei.isNullOrEmpty()) {
                categoryInfo.ei = stock!!.ei!!.toInt()
            } else if (stock.stockDetail != null && !stock.stockDetail.ei.isNullOrEmpty()) {
                categoryInfo.ei = stock!!.stockDetail.ei.toInt()
            }
            return categoryInfo
        }


    /**
     * Used after permission or login changes. HK charts switch between delayed and realtime
     * according to the current level 2 flag.
     */
    private fun checkChartState() {
        if (stock.isHkExchange) {
            val chartFragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName)
            if (chartFragment is ChartFragment) {
                chartFragment.setDelayedQuote(!UserHelper.getInstance().isLevel2)
            }
        }
    }

    private fun getStockDetail() {
        // Cancels any earlier request so that only the latest response can overwrite the stock
        // detail.
        stockDetailSub?.unsubscribe()
        stockDetailSub = ServiceFactory.getStockApi().fetchDetail(fetchFdUserToken(), stock.symbol,stock.exchange)
                .subscribe(object : NBSubscriber<FdResult<StockDetail>>() {
                    override fun onNext(t: FdResult<StockDetail>?) {
                        if (null != t && t.isSuccess) {
                            // On success, stores the detail, passes its ei to the chart and posts
                            // StockEvent with code 6. onStockEvent then refreshes the title bar on
                            // the main thread.
                            stock.setStockDetail(t.data)
                            if (!stock.stockDetail?.ei.isNullOrEmpty()) {
                                fragment?.setEi(stock.stockDetail.ei.toInt())
                            }
                            EventBus.getDefault().post(StockEvent(stock, 6))
                        }
                    }
                })
    }

    /**
     * The token may be null when the trade side has none; it is passed to the detail API
     * unchanged.
     */
    private fun fetchFdUserToken(): String? {
        return TradeHelper.getInstance().fdToken
    }

    internal fun subscribeStock() {
        this.stockComSub?.disposeAll()
        // HK stocks without level 2 get static requests, and every other case gets realtime
        // requests. The old group is disposed first, so calling this repeatedly leaves one group.
        this.stockComSub = if (stock.isHkExchange && !UserHelper.getInstance().isLevel2) {
            QuoteRequests.buildStaticRequests(stock)
        } else {
            QuoteRequests.buildRealtimeRequests(stock)
        }
    }

    /**
     * No thread mode is given, so delivery happens on the posting thread. Posting to the handler
     * moves the KP, chart and subscription updates onto the handler's looper.
     */
    @Subscribe
    fun onUserStockPermissionEvent(stockPermission: StockPermissionEvent) {
        handler.post(object : Runnable{
            override fun run() {
                setupShowKP()
                checkForOpenAccountShow()
                checkChartState()
                subscribeStock()
            }
        })
    }

    /**
     * A kick-out changes the user's level, so this re-runs the chart mode and subscription choice,
     * but not the KP lookup.
     */
    @Subscribe
    fun onKickOut(kickoutEvent: KickEvent) {
        handler.post(object : Runnable{
            override fun run() {
                checkForOpenAccountShow()
                checkChartState()
                subscribeStock()
            }
        })
    }

    companion object {

        const val TAG = "PlateFragment"
        @JvmField
        var KEY_STOCK = "stock"

        @JvmStatic
        fun buildFragment(stock: Stock): PlateFragment {
            val fragment = PlateFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }
    }

}
