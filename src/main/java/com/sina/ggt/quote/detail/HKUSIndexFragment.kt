/*
 * Shows the detail screen for one Hong Kong or US market index, read from saved state or fragment
 * arguments. onViewCreated parses the index first, builds a Stock from it for the watchlist
 * buttons, then fills the title bar and nests a pankou fragment, a chart fragment and a news
 * fragment as children. While resumed, it listens on EventBus for index pushes with the same code,
 * copies them into the held index and posts a title refresh. Scrolling toggles a tab shadow
 * against a divider line. Orientation requests switch between the full portrait layout and a
 * landscape layout where only an enlarged chart stays visible.
 */
package com.sina.ggt.quote.detail

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.Space
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.USIndex
import com.nortevio.ngt.quotation.socket.Subscription
import com.nortevio.stock.chart.ChartFragment
import com.nortevio.stock.chart.listener.OnChartListener
import com.nortevio.stock.chart.theme.ThemeColors
import com.nortevio.stock.chart.model.CategoryInfo
import com.nortevio.stock.chart.model.LineType
import com.lorneza.data.Stock
import com.sina.ggt.NBApplication
import com.sina.ggt.NBBaseFragment
import com.sina.ggt.NBFragmentPresenter
import com.sina.ggt.R
import com.sina.ggt.eventbus.HkindexEvent
import com.sina.ggt.eventbus.UsindexEvent
import com.sina.ggt.newhome.fragment.HomeUSHKNewsFragment
import com.sina.ggt.quote.detail.pankou.HKUSPanKouFragment
import com.sina.ggt.quote.detail.warning.WarningActivity
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager
import com.sina.ggt.quote.search.SearchActivity
import com.sina.ggt.quote.view.QuoteTitleBar
import com.sina.ggt.skin.SkinTheme
import com.sina.ggt.utils.FragmentUtils
import com.sina.ggt.utils.StockUtils
import com.sina.ggt.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_hkus_index.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HKUSIndexFragment : NBBaseFragment<NBFragmentPresenter<*, *>>(), OnChartListener {

    private var stockSub: Subscription? = null
    /**
     * Built in parseArgument from whichever index is present and passed to
     * OptionalStockDataManager for every watchlist add, remove and membership check.
     */
    private var stock: Stock? = null

    private var hkIndex: HKIndex? = null
    private var usIndex: USIndex? = null
    /**
     * Name of the index at launch, written back after each pushed update so the title keeps
     * showing it.
     */
    private var initHKName: String? = null
    private var initUSName: String? = null
    /**
     * The chart child, assigned in initChartFragment and kept so onThemeUpdate can ask it to
     * redraw in the new colors.
     */
    private var fragment: ChartFragment? = null

    override fun getLayoutResource(): Int = R.layout.fragment_hkus_index

    /**
     * parseArgument has to run first, because every init call after it reads hkIndex, usIndex or
     * stock.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parseArgument(savedInstanceState)
        initAddOptionalView()
        initTitle()
        initClickListener()
        initScrollview()
        initPankouFragment()
        initChartFragment()
        initNewsFragment()
    }

    private fun initClickListener() {
        addOptionalClick()
        removeOptionalClick()
        addWarningClick()
    }


    /**
     * 添加预警
     */
    private fun addWarningClick() {
        tv_add_warning.setOnClickListener {
            ToastUtils.show("敬请期待")
        }
    }

    private fun goToWarningActivity() {
        val intent = WarningActivity.buildIntent(activity, stock
                ?: Stock())
        activity.startActivity(intent)
    }

    /**
     * 移除自选
     */
    private fun removeOptionalClick() {
        tv_remove_optional.setOnClickListener {
            // initAddOptionalView re-reads membership after the removal, so the add button comes
            // back in place of the remove button.
            OptionalStockDataManager.removeOptionalStock(stock)
            initAddOptionalView()
            ToastUtils.show(activity.resources.getString(R.string.text_removed))
        }
    }

    /**
     * 添加自选
     */
    private fun addOptionalClick() {
        tv_add_optional.setOnClickListener {
            // When the manager reports it cannot store more, nothing is stored and only the
            // failure toast is shown.
            if (!OptionalStockDataManager.canStoreQuote()) {
                ToastUtils.show(NBApplication.from().resources.getString(R.string.add_stock_failed))
            } else {
                OptionalStockDataManager.storeOptionalStock(stock)
                ToastUtils.show(activity.resources.getString(R.string.text_added))
                initAddOptionalView()
            }

        }
    }


    /**
     * 切换显示
     */
    private fun initAddOptionalView() {
        // Exactly one of the two buttons is visible; INVISIBLE keeps the hidden one's layout
        // space, so the row does not shift when they swap.
        if (OptionalStockDataManager.isExist(stock)) {
            tv_remove_optional.visibility = View.VISIBLE;
            tv_add_optional.visibility = View.INVISIBLE;
        } else {
            tv_remove_optional.visibility = View.INVISIBLE;
            tv_add_optional.visibility = View.VISIBLE;
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume can run several times over the fragment's life; the check stops a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        // Pushes arriving while paused are not received; the title catches up with the next push
        // after resuming.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onUsIndexEvent(usindexEvent: UsindexEvent) {
        // Pushes without an index are dropped, as are all US pushes when this screen was opened
        // for an HK index.
        val us = usindexEvent.usIndex ?: return
        if (usIndex == null) return
        // Codes are compared ignoring case, so "hsi" matches "HSI". The title refresh is posted to
        // the view and is skipped when the view is already gone.
        if (usIndex?.code.equals(us.code, true)) {
            usIndex?.copy(us)
            // The held object is updated in place by copy; the launch name is then set again so
            // the pushed data cannot change it.
            usIndex?.name = initUSName
            //可以更新头部了。
            view?.post { updateTitleBar() }
        }
    }

    @Subscribe
    fun onHkIndexEvent(hkindexEvent: HkindexEvent) {
        val hk = hkindexEvent.hkIndex ?: return
        if (hkIndex == null) return
        if (hkIndex?.code.equals(hk.code, true)) {
            hkIndex?.copy(hk)
            hkIndex!!.name = initHKName
            //可以更新头部了。
            view?.post { updateTitleBar() }
        }
    }

    private fun initChartFragment() {
        // After recreation the tagged child survives and is reused; in both branches the field and
        // the listener are set again.
        var fragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName)
        if (fragment == null) {
            val categoryInfo = CategoryInfo()
            setUpCategoryInfo(categoryInfo)
            // 1 when an HK index is present, otherwise 2, matching the market code picked in
            // setUpCategoryInfo.
            categoryInfo.type = if (hkIndex != null) 1 else 2
            categoryInfo.isHkUsHsgt = true
            fragment = ChartFragment.newInstance(categoryInfo)
            FragmentUtils.pushFragment(childFragmentManager, R.id.fl_chart_container, fragment,
                    ChartFragment::class.java.simpleName, false, true)
        }
        // The cast fails if some other fragment was added under the same tag.
        this.fragment = fragment as ChartFragment
        fragment.setOnChartListener(this)
    }

    private fun setUpCategoryInfo(categoryInfo: CategoryInfo) {
        if (hkIndex != null) {
            // The US branch runs whenever hkIndex is null, even when usIndex is null too, and then
            // passes a null code.
            categoryInfo.setMarketCode("HKINDEX", hkIndex?.code)
        } else {
            categoryInfo.setMarketCode("USINDEX", usIndex?.code)
        }
    }

    private fun initPankouFragment() {
        // Reuses the tagged child after recreation; only a fresh one is built from the index, HK
        // taking priority over US.
        var pankouFragment = this.childFragmentManager.findFragmentByTag(HKUSPanKouFragment::class.java.simpleName)
        if (pankouFragment == null) {
            if (hkIndex != null) {
                pankouFragment = HKUSPanKouFragment.buildFragment(hkIndex)
            } else {
                pankouFragment = HKUSPanKouFragment.buildFragment(usIndex)
            }

            FragmentUtils.pushFragment(childFragmentManager, R.id.pankou_container, pankouFragment as Fragment,
                    HKUSPanKouFragment::class.java.simpleName, false, true)
        }
    }


    private fun initNewsFragment() {

        // The two checks are independent; the HK index gets the "hkstock" feed and the US index
        // the "usstock" feed.
        if (hkIndex != null) {
            FragmentUtils.pushFragment(childFragmentManager, R.id.fl_news,
                    HomeUSHKNewsFragment.build(false, "hkstock") as Fragment, HomeUSHKNewsFragment::class.java.simpleName, false, true)
        }
        if (usIndex != null) {
            FragmentUtils.pushFragment(childFragmentManager, R.id.fl_news,
                    HomeUSHKNewsFragment.build(false, "usstock") as Fragment, HomeUSHKNewsFragment::class.java.simpleName, false, true)
        }
    }

    private fun initScrollview() {
        // Global layout fires many times. The listener waits for a nonzero scroll view height,
        // then gives the pager container that height so it fills exactly one scroll view screen,
        // and removes itself so this runs once.
        nested_scroll_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = nested_scroll_view.height

                if (height == 0)
                    return
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                ll_view_page_container.layoutParams = params

                // removeOnGlobalLayoutListener only exists from API 16, so older devices use the
                // older removal method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    nested_scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                } else {
                    nested_scroll_view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            }
        })

        nested_scroll_view.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The synthetic view lookup can return null once the view is torn down, so every
                // scroll callback checks it first.
                if (ll_view_page_container != null) {
                    val location = IntArray(2)
                    ll_view_page_container.getLocationInWindow(location)
                    // Index 1 is the container top's y position in the window, which is compared
                    // with the bottom of the status bar plus title bar.
                    val titleTop = location[1]
                    if (inConditionShowShadow(titleTop)) {
                        showTabShadow()
                        hideCutLine()
                    } else {
                        hideTabShadow()
                        showCutLine()
                    }
                }
            }
        })
    }

    /**
     * These four helpers set visibility only when it differs, so the frequent scroll callbacks
     * skip calls that change nothing.
     */
    private fun showCutLine() {
        if (v_cut_line != null) {
            if (v_cut_line.visibility != View.VISIBLE) {
                v_cut_line.visibility = View.VISIBLE
            }
        }
    }

    private fun hideCutLine() {
        if (v_cut_line != null) {
            if (v_cut_line.visibility != View.INVISIBLE) {
                v_cut_line.visibility = View.INVISIBLE
            }
        }
    }

    private fun hideTabShadow() {
        if (top_shadow != null) {
            if (top_shadow.visibility != View.INVISIBLE) {
                top_shadow.visibility = View.INVISIBLE
            }
        }
    }

    private fun showTabShadow() {
        if (top_shadow != null) {
            if (top_shadow.visibility != View.VISIBLE) {
                top_shadow.visibility = View.VISIBLE
            }
        }
    }

    /**
     * With a 72px status bar and a 144px title bar, the shadow shows once the container top is at
     * or above 216px. When the status bar height is unknown (-1) this always returns false.
     */
    private fun inConditionShowShadow(titleTop: Int): Boolean {
        val contentTop = fetStatusBarHeight()
        if (contentTop != -1) {
            if (titleTop <= contentTop + title_bar.measuredHeight) {
                return true
            }
        }
        return false
    }

    /**
     * 查询出StatusBar的高度。
     */
    private fun fetStatusBarHeight(): Int {
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is missing,
        // which turns into -1 here.
        val resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.getResources().getDimensionPixelSize(resourceId)
        } else -1
    }

    /**
     * 初始化title
     */
    private fun initTitle() {
        updateTitleBar()
        title_bar.setQuoteTitleBarListener(object : QuoteTitleBar.QuoteTitleBarListener {
            override fun onBackClick() {
                this@HKUSIndexFragment.handleBack()
            }

            override fun onSearchIconClick() {
                startActivity(SearchActivity.buildIntent(activity))
            }

        })
    }

    override fun onHandleBack(): Boolean {
        // In landscape, back only turns the screen to portrait and consumes the press; a second
        // press in portrait goes to the base handling.
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return true
        }
        return super.onHandleBack()
    }

    private fun updateTitleBar() {
        // usIndex is checked first here, while the other setup code checks hkIndex first; when
        // both are null the title is left unchanged.
        if (usIndex != null) {
            title_bar.setData(usIndex)
        } else if (hkIndex != null) {
            title_bar.setData(hkIndex)
        }
    }

    private fun parseArgument(savedInstanceState: Bundle?) {
        // A value in the saved state takes precedence; otherwise the value comes from the
        // arguments, which the companion builders always set.
        hkIndex = savedInstanceState?.getParcelable(KEY_HKINDEX)
                ?: arguments.getParcelable(KEY_HKINDEX)
        usIndex = savedInstanceState?.getParcelable(KEY_USINDEX)
                ?: arguments.getParcelable(KEY_USINDEX)
        // The HK path wins when present; otherwise the US path runs, even if usIndex is also null.
        if (hkIndex != null) {
            stock = StockUtils.createHkStockFromHkIndex(hkIndex)
            initHKName = hkIndex?.name
        } else {
            stock = StockUtils.createUsStockFromUsIndex(usIndex)
            initUSName = usIndex?.name
        }
    }

    override fun onThemeUpdate(theme: SkinTheme?) {
        super.onThemeUpdate(theme)
        // Only a theme named "dark", ignoring case, picks the dark chart colors; a null theme or
        // any other name picks white. The mode is set through a static call, so it applies beyond
        // this chart.
        if (theme != null && theme.name.equals("dark", true)) {
            ThemeColors.setTheme(ThemeColors.Mode.DARK)
            fragment?.refreshTheme()
        } else {
            ThemeColors.setTheme(ThemeColors.Mode.WHITE)
            fragment?.refreshTheme()
        }
    }

    /**
     * The chart listener callbacks from here on are left empty, so line type changes, drags and
     * highlights cause no reaction on this screen.
     */
    override fun onLineTypeChanged(lineType: LineType?, color: String?) {

    }

    override fun onChartDragEnd() {

    }

    override fun onChartDragStart() {

    }

    override fun onShowHighLight() {

    }

    override fun onHideHighLight() {

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Reads the orientation that was requested rather than newConfig. Portrait restores every
        // section and the dimen chart height; otherwise the rest is hidden and the chart gets the
        // screen height minus 54dp, e.g. 1080px at density 3 gives 1080 − 162 = 918px.
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            view.findViewById<LinearLayout>(R.id.ll_bottom_container)?.visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(R.id.ll_view_page_container)?.visibility = View.VISIBLE
            view.findViewById<Space>(R.id.space)?.visibility = View.VISIBLE
            view.findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.VISIBLE
            view.findViewById<FrameLayout>(R.id.fl_chart_container)?.layoutParams?.height = resources.getDimensionPixelSize(R.dimen.quote_chart_height)
        } else {
            view.findViewById<LinearLayout>(R.id.ll_bottom_container)?.visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.ll_view_page_container)?.visibility = View.GONE
            view.findViewById<Space>(R.id.space)?.visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_chart_container)?.layoutParams?.height = (com.nortevio.support.core.utils.ScreenUtils.getScreenHeight(context) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54F, resources.displayMetrics)).toInt()
        }
    }

    override fun onRequestOrientation(orientation: Int): Boolean {
        // Flips the current orientation: a portrait request leads to landscape, any other value
        // leads to portrait, and the request is always consumed.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        return true
    }

    companion object {
        @JvmField
        var TAG: String = "HKUSIndexFragment"
        @JvmField
        var KEY_USINDEX: String = "KEY_USINDEX"
        @JvmField
        var KEY_HKINDEX: String = "KEY_HKINDEX"

        /**
         * Each builder stores only one key, so parseArgument finds exactly one of the two indexes
         * unless saved state adds the other.
         */
        @JvmStatic
        fun buildFragment(hkindex: HKIndex): HKUSIndexFragment {
            val hkusIndexFragment = HKUSIndexFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_HKINDEX, hkindex)
            hkusIndexFragment.arguments = bundle
            return hkusIndexFragment
        }

        @JvmStatic
        fun buildFragment(usindex: USIndex): HKUSIndexFragment {
            val hkusIndexFragment = HKUSIndexFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_USINDEX, usindex)
            hkusIndexFragment.arguments = bundle
            return hkusIndexFragment
        }
    }
}
