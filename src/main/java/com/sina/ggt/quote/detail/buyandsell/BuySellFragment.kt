/*
 * Builds a quote-detail panel with buy and sell depth rows for one stock and, when the stock
 * reports isHkExchange, a second panel of broker rows. When the fragment becomes visible it
 * registers on the default EventBus and opens socket subscriptions through QuoteRequests. Incoming
 * MmpEvent, BrokerEvent and StockEvent objects are filtered by marketCode and stored in fields,
 * and delayed runnables push them into the four adapters at most once per second. Two popup menus
 * change the displayed depth: the choice is written to the adapters, the switch icons and the
 * header texts, and then the subscription is requested again. onUserInvisible disposes both
 * subscriptions and unregisters, so each visible period pairs one register with one unregister.
 */
package com.sina.ggt.quote.detail.buyandsell

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.nortevio.appframework.BasePresenter
import com.lorneza.data.Broker
import com.lorneza.data.Mmp
import com.lorneza.data.Stock
import com.lorneza.socketprovider.QuoteRequests
import com.lorneza.socketprovider.RequestHandle
import com.google.common.base.Strings
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.eventbus.BrokerEvent
import com.sina.ggt.eventbus.MmpEvent
import com.sina.ggt.eventbus.StockEvent
import com.sina.ggt.quote.detail.GGTQuotationFragment
import com.sina.ggt.skin.SkinTheme
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BuySellFragment : NBLazyFragment<BasePresenter<*, *>>() {

    /**
     * Popup content for the depth menu, inflated once in initBuySellContainer and reused by every
     * popup shown afterwards.
     */
    var popBuySellWindowView: View? = null
    /**
     * Popup content for the broker menu, inflated only for stocks where the broker panel is set
     * up.
     */
    var popBuySellEcomicWindowView: View? = null
    /**
     * Set once in initBuySellEconomicsContainer; loadEcnomonicBuySellData opens a broker
     * subscription only while it is true.
     */
    var showClEconomic: Boolean = false
    private var broker: Broker? = null
    /**
     * Set while runnableUpdateBroker is pending, so a burst of broker events schedules one
     * refresh.
     */
    private var isPostingBroker: Boolean = false
    private var isPostingMmp: Boolean = false
    /**
     * Live broker-row request; it is disposed before each new request and when the fragment
     * becomes invisible.
     */
    var brokerRowSubscription: RequestHandle? = null
    var mmpSubscription: RequestHandle? = null
    private var mmp: Mmp? = null
    var stock: Stock = Stock()
    /**
     * Depth shown in the buy and sell lists: 1 for US or Fu stocks, otherwise 5 until the user
     * picks 1, 5 or 10.
     */
    var mmpLevelDefault = 5
    val buyAdapter = BuySellAdapter(this)
    val sellAdapter = BuySellAdapter(this)
    /**
     * Broker depth chosen in the popup (5, 10, 40 or 41); 41 means a grid of 40 entries.
     */
    var mmpEconomicsLevelDefault = 5
    val buyEconomics = BuySellEconomicsAdapter(this)
    val sellEconomics = BuySellEconomicsAdapter(this)
    /**
     * Each of the two broker RecyclerViews needs its own layout manager instance, because a
     * RecyclerView refuses a manager that is already attached to another one.
     */
    var economicGridLayoutManager: GridLayoutManager? = null
    var economicGridLayoutManager2: GridLayoutManager? = null
    var economicLinearLayoutManager: LinearLayoutManager? = null
    var economicLinearLayoutManager2: LinearLayoutManager? = null

    /**
     * A Handler created without arguments posts to the looper of the thread that constructs the
     * fragment.
     */
    private val handler = Handler()
    /**
     * Runs 1000 ms after the first depth event of a burst and renders whatever mmp holds by then,
     * so later events in the same second overwrite the field without adding refreshes. It also
     * copies the current previous close into both adapters. Clearing the flag last lets the next
     * event schedule a new run.
     */
    private val runnableUpdateMmp = object : Runnable {
        override fun run() {
            buyAdapter.preClosePrice = stock.statistics.preClosePrice
            sellAdapter.preClosePrice = stock.statistics.preClosePrice
            buyAdapter.refresh(mmp?.buyDatas)
            sellAdapter.refresh(mmp?.sellDatas)
            isPostingMmp = false
        }
    }
    /**
     * Broker counterpart of runnableUpdateMmp: it shows the latest broker snapshot and then
     * reopens scheduling.
     */
    private val runnableUpdateBroker = object : Runnable {
        override fun run() {
            buyEconomics.refresh(broker?.buyDatas)
            sellEconomics.refresh(broker?.sellDatas)
            isPostingBroker = false
        }
    }

    /**
     * Rebinds every row so it picks up the new skin. It then sets the switch icons' drawable
     * levels again, so they keep showing the current depth after the theme change.
     */
    override fun onThemeUpdate(theme: SkinTheme?) {
        super.onThemeUpdate(theme)
        buyAdapter?.notifyDataSetChanged()
        sellAdapter?.notifyDataSetChanged()
        buyEconomics?.notifyDataSetChanged()
        sellEconomics?.notifyDataSetChanged()
        view.findViewById<ImageView>(R.id.iv_buy_switch_sell).drawable.level = mmpLevelDefault
        view.findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).drawable.level = mmpEconomicsLevelDefault
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_buy_sell, container, false)
    }

    /**
     * The stock must be read from the arguments before either init method runs, because both
     * branch on its exchange flags.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stock = arguments.getParcelable(GGTQuotationFragment.KEY_STOCK)
        initBuySellContainer()
        initBuySellEconomicsContainer()
    }

    /**
     * Header texts and the starting depth depend on the exchange. For example, a US stock gets
     * depth 1, the single-level labels and a hidden switch, while a stock that is neither US, HS
     * nor Fu gets depth 5 and a visible switch.
     */
    private fun initBuySellContainer() {
        popBuySellWindowView = ViewGroup.inflate(context, R.layout.item_buy_sell_pop, null)
        view.findViewById<TextView>(R.id.tv_buy).setText(if (stock.isUsExchange || stock.isFuExchange) R.string.trade_place_buy_mmp_1 else R.string.trade_place_buy_mmp_5)
        view.findViewById<TextView>(R.id.tv_sell).setText(if (stock.isUsExchange || stock.isFuExchange) R.string.trade_place_sell_mmp_1 else R.string.trade_place_sell_mmp_5)
        // HS stocks keep depth 5 but hide the switch, and the click guard below also ignores them.
        view.findViewById<ImageView>(R.id.iv_buy_switch_sell).visibility = if (stock.isUsExchange || stock.isHsExchange || stock.isFuExchange) View.INVISIBLE else View.VISIBLE
        mmpLevelDefault = if (stock.isUsExchange || stock.isFuExchange) 1 else 5
        // The icon's tag and drawable level both carry the numeric depth, so the icon image
        // follows the selected level.
        view.findViewById<ImageView>(R.id.iv_buy_switch_sell).tag = mmpLevelDefault
        view.findViewById<ImageView>(R.id.iv_buy_switch_sell).drawable.level = mmpLevelDefault
        view.findViewById<ImageView>(R.id.iv_buy_switch_sell).isSelected = true
        view.findViewById<ImageView>(R.id.iv_buy_switch_sell).setOnClickListener {
            if (!stock.isUsExchange && !stock.isHsExchange)
                showBuySellPop(view.findViewById<ImageView>(R.id.iv_buy_switch_sell).width)
        }

        // Falls back to 0 decimal digits when the stock cannot provide them
        var digitCount = 0
        try {
            digitCount = stock.decimalDigits
        } catch (e: Throwable) {
        }
        // Both adapters need the level and digit count before they are attached, so the first bind
        // already uses them.
        buyAdapter.mmpLevel = mmpLevelDefault
        buyAdapter.digiatlCount = digitCount
        view.findViewById<RecyclerView>(R.id.rc_buy).adapter = buyAdapter
        view.findViewById<RecyclerView>(R.id.rc_buy).layoutManager = LinearLayoutManager(context)
        sellAdapter.mmpLevel = mmpLevelDefault
        sellAdapter.digiatlCount = digitCount
        view.findViewById<RecyclerView>(R.id.rc_sell).adapter = sellAdapter
        view.findViewById<RecyclerView>(R.id.rc_sell).layoutManager = LinearLayoutManager(context)
    }


    /**
     * Shows the 1/5/10 depth menu under the switch icon. Each choice updates the header texts, the
     * icon level and both adapters, then requests depth again so the stream matches the new level.
     */
    private fun showBuySellPop(width: Int) {
        val iv_pop_tag_1 = popBuySellWindowView?.findViewById<ImageView>(R.id.iv_pop_tag_1)
        val iv_pop_tag_5 = popBuySellWindowView?.findViewById<ImageView>(R.id.iv_pop_tag_5)
        val iv_pop_tag_10 = popBuySellWindowView?.findViewById<ImageView>(R.id.iv_pop_tag_10)

        // The reused popup view may still belong to the previous PopupWindow, and a view can have
        // only one parent, so it is detached before being wrapped again.
        if (popBuySellWindowView?.parent != null) {
            (popBuySellWindowView?.parent as ViewGroup).removeView(popBuySellWindowView)
        }
        val popupWindow = PopupWindow(popBuySellWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Gives the popup a background, which older platform versions need before a touch outside
        // the popup dismisses it.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // Matches the popup's width to the anchor icon passed in by the caller.
        popupWindow.width = width

        // Each item dismisses the popup first and reloads data last, after the adapters already
        // know the new level.
        iv_pop_tag_1?.setOnClickListener {
            popupWindow?.dismiss()
            mmpLevelDefault = 1
            view.findViewById<TextView>(R.id.tv_buy).setText(R.string.trade_place_buy_mmp_1)
            view.findViewById<TextView>(R.id.tv_sell).setText(R.string.trade_place_sell_mmp_1)
            view.findViewById<ImageView>(R.id.iv_buy_switch_sell).drawable.level = 1
            buyAdapter.mmpLevel = mmpLevelDefault
            sellAdapter.mmpLevel = mmpLevelDefault
            buyAdapter.notifyDataSetChanged()
            sellAdapter.notifyDataSetChanged()
            loadBuySellData()
        }
        iv_pop_tag_5?.setOnClickListener {
            popupWindow?.dismiss()
            mmpLevelDefault = 5
            view.findViewById<TextView>(R.id.tv_buy).setText(R.string.trade_place_buy_mmp_5)
            view.findViewById<TextView>(R.id.tv_sell).setText(R.string.trade_place_sell_mmp_5)
            view.findViewById<ImageView>(R.id.iv_buy_switch_sell).drawable.level = 5
            buyAdapter.mmpLevel = mmpLevelDefault
            sellAdapter.mmpLevel = mmpLevelDefault
            buyAdapter.notifyDataSetChanged()
            sellAdapter.notifyDataSetChanged()
            loadBuySellData()
        }
        iv_pop_tag_10?.setOnClickListener {
            popupWindow?.dismiss()
            mmpLevelDefault = 10
            view.findViewById<TextView>(R.id.tv_buy).setText(R.string.trade_place_buy_mmp_10)
            view.findViewById<TextView>(R.id.tv_sell).setText(R.string.trade_place_sell_mmp_10)
            view.findViewById<ImageView>(R.id.iv_buy_switch_sell).drawable.level = 10
            buyAdapter.mmpLevel = mmpLevelDefault
            sellAdapter.mmpLevel = mmpLevelDefault
            buyAdapter.notifyDataSetChanged()
            sellAdapter.notifyDataSetChanged()
            loadBuySellData()
        }
        popupWindow.showAsDropDown(view.findViewById(R.id.iv_buy_switch_sell), 0, 0)
    }


    /**
     * Broker-depth menu with four choices. Choices 5, 10 and 40 use list layouts with that many
     * rows. Choice 41 switches both lists to the horizontal grid managers and passes 40 to the
     * adapters, so the grid shows 40 entries.
     */
    private fun showBuySellEconomicPopWindow(width: Int) {
        val iv_pop_tag_5 = popBuySellEcomicWindowView?.findViewById<ImageView>(R.id.iv_pop_tag_5)
        val iv_pop_tag_10 = popBuySellEcomicWindowView?.findViewById<ImageView>(R.id.iv_pop_tag_10)
        val iv_pop_tag_40 = popBuySellEcomicWindowView?.findViewById<ImageView>(R.id.iv_pop_tag_40)
        val iv_pop_tag_41 = popBuySellEcomicWindowView?.findViewById<ImageView>(R.id.iv_pop_tag_41)
        if (popBuySellEcomicWindowView?.parent != null) {
            (popBuySellEcomicWindowView?.parent as ViewGroup).removeView(popBuySellEcomicWindowView)
        }
        val popupWindow: PopupWindow = PopupWindow(popBuySellEcomicWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.width = width

        // Restores the linear managers in case the previous choice was the grid.
        iv_pop_tag_5?.setOnClickListener {
            popupWindow?.dismiss()
            mmpEconomicsLevelDefault = 5
            view.findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).drawable.level = mmpEconomicsLevelDefault
            buyEconomics.isGrid = false
            sellEconomics.isGrid = false
            view.findViewById<RecyclerView>(R.id.rc_buy_economics).layoutManager = economicLinearLayoutManager
            view.findViewById<RecyclerView>(R.id.rc_sell_economics).layoutManager = economicLinearLayoutManager2
            buyEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault
            sellEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault
            buyEconomics.notifyDataSetChanged()
            sellEconomics.notifyDataSetChanged()
            loadEcnomonicBuySellData()
        }
        iv_pop_tag_10?.setOnClickListener {
            popupWindow?.dismiss()
            mmpEconomicsLevelDefault = 10
            view.findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).drawable.level = mmpEconomicsLevelDefault
            buyEconomics.isGrid = false
            sellEconomics.isGrid = false
            view.findViewById<RecyclerView>(R.id.rc_buy_economics).layoutManager = economicLinearLayoutManager
            view.findViewById<RecyclerView>(R.id.rc_sell_economics).layoutManager = economicLinearLayoutManager2
            buyEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault
            sellEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault
            buyEconomics.notifyDataSetChanged()
            sellEconomics.notifyDataSetChanged()
            loadEcnomonicBuySellData()
        }
        iv_pop_tag_40?.setOnClickListener {
            popupWindow?.dismiss()
            mmpEconomicsLevelDefault = 40
            view.findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).drawable.level = mmpEconomicsLevelDefault
            buyEconomics.isGrid = false
            sellEconomics.isGrid = false
            view.findViewById<RecyclerView>(R.id.rc_buy_economics).layoutManager = economicLinearLayoutManager
            view.findViewById<RecyclerView>(R.id.rc_sell_economics).layoutManager = economicLinearLayoutManager2
            buyEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault
            sellEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault
            buyEconomics.notifyDataSetChanged()
            sellEconomics.notifyDataSetChanged()
            loadEcnomonicBuySellData()
        }
        // Only this choice sets isGrid, so the adapters can lay out cells for the grid.
        iv_pop_tag_41?.setOnClickListener {
            popupWindow?.dismiss()
            mmpEconomicsLevelDefault = 41
            view.findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).drawable.level = mmpEconomicsLevelDefault
            buyEconomics.isGrid = true
            sellEconomics.isGrid = true
            view.findViewById<RecyclerView>(R.id.rc_buy_economics).layoutManager = economicGridLayoutManager
            view.findViewById<RecyclerView>(R.id.rc_sell_economics).layoutManager = economicGridLayoutManager2
            // The icon keeps level 41 to mark grid mode, while the adapters receive the real entry
            // count of 40.
            buyEconomics.mmpEconomicsLevel = 40
            sellEconomics.mmpEconomicsLevel = 40
            buyEconomics.notifyDataSetChanged()
            sellEconomics.notifyDataSetChanged()
            loadEcnomonicBuySellData()
        }
        popupWindow.showAsDropDown(view.findViewById(R.id.iv_buy_sell_switch_economics), 0, 0)
    }

    /**
     * The broker panel is built and shown only for stocks where isHkExchange is true; for any
     * other stock it is hidden and its subscription is never opened.
     */
    private fun initBuySellEconomicsContainer() {
        val layout = view.findViewById<ConstraintLayout>(R.id.cl_economics_container)
        if (stock.isHkExchange) {
            initBuySellEconimic()
            showClEconomic = true
            layout.visibility = View.VISIBLE
        } else {
            showClEconomic = false
            layout.visibility = View.GONE
        }
    }

    /**
     * Creates two linear and two grid managers up front so the popup can swap them without
     * allocating. A horizontal grid with 10 spans fills 10 rows per column, so 40 entries form 4
     * columns.
     */
    private fun initBuySellEconimic() {
        val buyRecycler = view.findViewById<RecyclerView>(R.id.rc_buy_economics)
        // The guard in the click listener also skips HS stocks even though the icon stays visible
        // for them.
        view.findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).visibility = if (stock.isUsExchange) View.INVISIBLE else View.VISIBLE
        view.findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).tag = mmpEconomicsLevelDefault
        view.findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).drawable.level = mmpEconomicsLevelDefault
        view.findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).isSelected = true
        view.findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).setOnClickListener {
            if (!stock.isUsExchange && !stock.isHsExchange)
                showBuySellEconomicPopWindow(view.findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).width)
        }

        economicLinearLayoutManager = LinearLayoutManager(context)
        economicLinearLayoutManager2 = LinearLayoutManager(context)
        economicGridLayoutManager = GridLayoutManager(context, 10, LinearLayoutManager.HORIZONTAL, false)
        economicGridLayoutManager2 = GridLayoutManager(context, 10, LinearLayoutManager.HORIZONTAL, false)
        buyRecycler.apply {
            layoutManager = economicLinearLayoutManager
            adapter = buyEconomics
        }
        buyEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault
        view.findViewById<RecyclerView>(R.id.rc_sell_economics).apply {
            layoutManager = economicLinearLayoutManager2
            adapter = sellEconomics
        }
        sellEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault

        // The popup view is inflated last and only on this path, so the broker popup is reachable
        // only after this method has run.
        popBuySellEcomicWindowView = ViewGroup.inflate(context, R.layout.item_buy_sell_econimics_pop, null)
    }

    /**
     * Registers before requesting, so events produced by the new subscriptions reach the
     * subscriber methods.
     */
    override fun onUserVisible() {
        EventBus.getDefault().register(this)
        loadBuySellData()
        loadEcnomonicBuySellData()
    }

    /**
     * Disposes any previous broker request, so at most one broker subscription is held at a time.
     */
    private fun loadEcnomonicBuySellData() {
        if (showClEconomic) {
            brokerRowSubscription?.dispose()
            brokerRowSubscription = QuoteRequests.requestBrokerRows(stock, true, null)
        }
    }

    /**
     * Each call replaces the held depth subscription with a fresh one for the current stock.
     */
    private fun loadBuySellData() {
        mmpSubscription?.dispose()
        mmpSubscription = QuoteRequests.requestMmp(stock, true, null)
    }

    /**
     * Stops both streams and unregisters; a runnable that was already posted can still fire once
     * after this.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        brokerRowSubscription?.dispose()
        mmpSubscription?.dispose()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        @JvmField
        var KEY_STOCK = "stock"

        /**
         * Packs the stock into the arguments under KEY_STOCK.
         */
        @JvmStatic
        fun buildFragment(stock: Stock): BuySellFragment {
            val fragment = BuySellFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Schedules the depth refresh only if none is pending. For example, events at 0 ms, 300 ms and
     * 800 ms give a single refresh near 1000 ms showing the 800 ms data.
     */
    private fun delayUpdateMmp() {
        if (!isPostingMmp) {
            handler.postDelayed(runnableUpdateMmp, 1000)
            isPostingMmp = true
        }
    }

    private fun delayUpdateBroker() {
        if (!isPostingBroker) {
            handler.postDelayed(runnableUpdateBroker, 1000)
            isPostingBroker = true
        }
    }

    /**
     * Accepts depth data only for this stock's marketCode and only once statistics carry a
     * positive previous close, because the refresh copies that price into the adapters.
     */
    @Subscribe
    fun onMmpEvent(event: MmpEvent) {
        if (!Strings.isNullOrEmpty(event.marketCode) && event.mmp != null && event.marketCode.equals(stock.marketCode) && stock.statistics != null && stock.statistics.preClosePrice > 0) {
            mmp = event.mmp
            delayUpdateMmp()
        }
    }

    /**
     * Accepts broker data only when the event carries a non-empty marketCode equal to this stock's
     * and a non-null broker.
     */
    @Subscribe
    fun onBrokerEvent(event: BrokerEvent) {
        if (!Strings.isNullOrEmpty(event.marketCode) && event.broker != null && event.marketCode.equals(stock.marketCode)) {
            broker = event.broker
            delayUpdateBroker()
        }
    }

    /**
     * Keeps the stock's statistics current for the depth refresh, replacing them only with
     * statistics whose previous close is positive.
     */
    @Subscribe
    fun onStockEvnent(event: StockEvent) {
        if (event.stock != null) {
            if (stock != null && event.stock != null && event.stock.marketCode.equals(stock.marketCode) && event.stock.statistics != null && event.stock.statistics.preClosePrice > 0) {
                stock.statistics = event.stock.statistics
            }
        }
    }

}
