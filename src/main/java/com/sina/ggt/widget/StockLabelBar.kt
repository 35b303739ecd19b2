/*
 * Shows a row of small label icons for a stock and builds matching detail rows for a popup list.
 * The labels cover market currency, leverage, short selling, mortgage, financing and Stock
 * Connect. setStock must run first: it stores the stock, works out one flag per label, shows or
 * hides each icon and then spaces the visible ones. updatelabelList reads the same stock and flags
 * to rebuild labelList, with each row's text computed from the stock's quote and detail data.
 * StockPopWindow renders such a list through its Adapter, and handleListClick opens an item's url
 * when it has one.
 */
package com.sina.ggt.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.nortevio.support.core.utils.DensityUtil
import com.lorneza.DepositRatio
import com.lorneza.data.Stock
import com.lorneza.trade.util.NumberUtils
import com.sina.ggt.R
import com.sina.ggt.me.UserHelper
import com.sina.ggt.navigation.NavUrlConfig
import com.sina.ggt.navigation.NavUrlType
import com.sina.ggt.navigation.NuggetNavigationUtil
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.utils.StockUtils

class StockLabelBar : FrameLayout {

    var listener: ((PopupWindow) -> Unit)? = null
    /**
     * When true, the market item is labelled 指数 (index) instead of ETF or stock. Only
     * updatelabelList reads it, so set it before calling that method.
     */
    var typeIndex = false
    /**
     * Null until setStock runs; while it is null, updatelabelList leaves labelList empty.
     */
    private var stock: Stock? = null
    /**
     * The flags below are recomputed on each setStock call and read by updatelabelList. isGang and
     * isDi also depend on the login state at the moment setStock is called.
     */
    private var isCfd = false
    private var isGang = false
    private var isKong = false
    private var isDi = false
    private var isRong = false
    private var isHsgt = false
    /**
     * Drawable id of the market icon, or -1 when getStockMarket finds no US, HK, Shanghai or
     * Shenzhen market. A value of -1 suppresses both the market icon and the market item.
     */
    private var icMarket = -1
    internal var popWin: StockPopWindow? = null
    /**
     * Cleared and refilled by updatelabelList, in the order of its checks: market, leverage,
     * short, mortgage, financing, Stock Connect.
     */
    internal var labelList = ArrayList<StockLabelItem>()
    private var ivMarket: ImageView
    private var ivCfd: ImageView
    private var ivGang: ImageView
    private var ivDi: ImageView
    private var ivRong: ImageView
    private var ivKong: ImageView
    private var ivTong: ImageView

    /**
     * Each constructor runs the same setup. It inflates the label layout into this view, hides the
     * icon container until setStock finds something to show, and binds the seven icons, which as
     * non-null properties must be assigned here.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_stock_label, this, true)
        findViewById<LinearLayout>(R.id.ll_container).visibility = View.GONE
        ivMarket = findViewById<View>(R.id.iv_market) as ImageView
        ivCfd = findViewById<View>(R.id.iv_cfd) as ImageView
        ivGang = findViewById<View>(R.id.iv_gang) as ImageView
        ivDi = findViewById<View>(R.id.iv_di) as ImageView
        ivRong = findViewById<View>(R.id.iv_rong) as ImageView
        ivKong = findViewById<View>(R.id.iv_kong) as ImageView
        ivTong = findViewById<View>(R.id.iv_tong) as ImageView

        this.setOnClickListener(StockLabelBarListener(this))
    }

    /**
     * Same setup as the one-argument constructor, with the XML attributes passed on to
     * FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_stock_label, this, true)
        findViewById<LinearLayout>(R.id.ll_container).visibility = View.GONE
        ivMarket = findViewById<View>(R.id.iv_market) as ImageView
        ivCfd = findViewById<View>(R.id.iv_cfd) as ImageView
        ivGang = findViewById<View>(R.id.iv_gang) as ImageView
        ivDi = findViewById<View>(R.id.iv_di) as ImageView
        ivRong = findViewById<View>(R.id.iv_rong) as ImageView
        ivKong = findViewById<View>(R.id.iv_kong) as ImageView
        ivTong = findViewById<View>(R.id.iv_tong) as ImageView

        this.setOnClickListener(StockLabelBarListener(this))
    }

    /**
     * Same setup again, also passing the default style attribute to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_stock_label, this, true)
        findViewById<LinearLayout>(R.id.ll_container).visibility = View.GONE
        ivMarket = findViewById<View>(R.id.iv_market) as ImageView
        ivCfd = findViewById<View>(R.id.iv_cfd) as ImageView
        ivGang = findViewById<View>(R.id.iv_gang) as ImageView
        ivDi = findViewById<View>(R.id.iv_di) as ImageView
        ivRong = findViewById<View>(R.id.iv_rong) as ImageView
        ivKong = findViewById<View>(R.id.iv_kong) as ImageView
        ivTong = findViewById<View>(R.id.iv_tong) as ImageView

        this.setOnClickListener(StockLabelBarListener(this))

    }

    /**
     * Builds the popup rows from the stock and flags stored by setStock, so calling it before
     * setStock yields an empty list. It also sets the icon of each label it adds to visible.
     */
    fun updatelabelList() {
        labelList.clear()

        this.stock?.let {

            // stockType only chooses the market item's content text: index when typeIndex is set,
            // else ETF when isEtf holds, else stock.
            if (icMarket != -1) {
                val stockType = if (typeIndex) {
                    "指数"
                } else {
                    if (isEtf(it)) "ETF" else "股票"
                }
                val labelItem = StockLabelItem(TYPE_MARKET, getMarketName(it), icMarket, stockType)
                labelList.add(labelItem)
                ivMarket.setImageResource(icMarket)
                ivMarket.visibility = View.VISIBLE
            }

            if (isGang) {
                val lastPriceStr = it.dynaQuotation.lastPrice
                // Previous close rounded to three decimals; it is used only when there is no last
                // price.
                val preClosePriceStr = NumberUtils.round(it.statistics.preClosePrice, 3)
                val contractUnitStr = it.stockDetail.contractUnit
                val perHand = it.stockDetail.perHand
                val initialDeposit = it.stockDetail.basicDeposit.initial

                // Leverage = contract value per lot / initial deposit; falls back to the previous close without a last price
                val gangNum = if (NumberUtils.isZeroPrice(lastPriceStr)) {
                    NumberUtils.toInt(Math.floor((NumberUtils.toDouble(contractUnitStr) * preClosePriceStr * NumberUtils.toDouble(perHand) / NumberUtils.toDouble(initialDeposit))))
                } else {
                    // Example: last price 20, contract unit 1, per-hand 100 and initial deposit
                    // 500 give floor(20 × 1 × 100 / 500) = 4, shown as 约为4倍.
                    NumberUtils.toInt(Math.floor((lastPriceStr * NumberUtils.toDouble(contractUnitStr) * NumberUtils.toDouble(perHand) / NumberUtils.toDouble(initialDeposit))))
                }

                // Only stock types 3, 4, 5 and 6 map to a help page. Any other type yields null
                // and no leverage item is added, even though setStock has already shown ivGang.
                val type = when (stock!!.type) {
                    3 -> NavUrlType.COMEX_GOLD_GUIDE
                    4 -> NavUrlType.COMEX_SIVILER_GUIDE
                    5 -> NavUrlType.SMALL_HENG_INDEX_GUIDE
                    6 -> NavUrlType.HENG_INDEX_GUIDE
                    else -> null
                }

                if (type != null && stock!!.stockDetail != null && stock!!.stockDetail.basicDeposit != null) {

                    var deposit = ""
                    var maintenance = ""
                    val basicDeposit = stock!!.stockDetail.basicDeposit
                    // These two shadow the initialDeposit read above, and the url receives these
                    // inner values.
                    var initialDeposit = ""
                    var maintenanceMargin = ""
                    // Types 5 and 6 pass the raw initial and maintenance values and leave deposit
                    // and maintenance empty. Other types pass the raw values plus copies scaled by
                    // DepositRatio.multiplier / DepositRatio.divisor and floored to whole numbers.
                    if (stock!!.type == 6 || stock!!.type == 5) {
                        initialDeposit = basicDeposit.initial
                        maintenanceMargin = basicDeposit.maintenance
                    } else {
                        deposit = basicDeposit.initial
                        maintenance = basicDeposit.maintenance
                        initialDeposit = NumberUtils.toInt(Math.floor((NumberUtils.toDouble(deposit) * DepositRatio.multiplier / DepositRatio.divisor))).toString()
                        maintenanceMargin = NumberUtils.toInt(Math.floor((NumberUtils.toDouble(maintenance) * DepositRatio.multiplier / DepositRatio.divisor))).toString()
                    }

                    val url = NavUrlConfig.getFuHelpUrl(type,
                            gangNum.toString(),
                            deposit.toString(),
                            initialDeposit,
                            maintenance.toString(),
                            maintenanceMargin)

                    // This row carries the help url, so tapping it navigates through
                    // handleListClick.
                    labelList.add(StockLabelItem(type = TYPE_GANG, title = "支持杠杆", icon = R.mipmap.ic_label_gang,
                            content = "杠杆：约为" + gangNum + "倍",
                            url = url))
                    ivGang.visibility = View.VISIBLE
                }
            }

            if (isKong) {
                // fee_rate is shown as stored, followed by a percent sign. There is no url, so the
                // row gets no arrow.
                labelList.add(StockLabelItem(type = TYPE_KONg, title = "支持卖空", icon = R.mipmap.ic_label_kong,
                        content = "做空费率：" + it.stockDetail.shortDetail.fee_rate + "%"))
                ivKong.visibility = View.VISIBLE
            }

            if (isDi) {
                // The mortgage row links to the fixed mortgage-rate guide rather than to a url
                // built from the stock.
                labelList.add(StockLabelItem(type = TYPE_DI, title = "支持抵押", icon = R.mipmap.ic_label_di,
                        content = "抵押率:" + it.stockDetail.mortgage.rate + "%",
                        url = NavUrlConfig.getUrl(NavUrlType.MORTGAGE_RATE_GUIDE)
                ))
                ivDi.visibility = View.VISIBLE
            }

            if (isRong) {
                labelList.add(StockLabelItem(type = TYPE_RONG, title = "支持融资", icon = R.mipmap.ic_label_rong,
                        content = "该证券支持最高支持" + stock!!.stockDetail.loanRate + "倍融资"))
                ivRong.visibility = View.VISIBLE
            }

            if (isHsgt) {
                // The title is 沪港通 for a Shanghai-listed stock and 深港通 otherwise. The empty
                // content makes the adapter hide the content line.
                labelList.add(StockLabelItem(type = TYPE_TONG, title = if (it.isShExchange) "沪港通" else "深港通", icon = R.mipmap.ic_label_tong, content = ""))
                ivTong.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Must be called before updatelabelList. It records a tracking event with the stock name,
     * recomputes every flag, toggles each icon, and shows the container only if at least one icon
     * is visible.
     */
    fun setStock(stock: Stock) {
        this.stock = stock
        SensorsDataHelperUtils.SensorsDataWithElementContent("stock_property", "contract_name", stock.name)
        var containerVisable = false
        icMarket = getStockMarket(stock)
        isCfd = isCfd(stock)
        isGang = isGang(stock)
        isKong = isZuokong(stock)
        isDi = isDi(stock)
        isRong = isRong(stock)
        isHsgt = isHSGTStock(stock)

        if (icMarket != -1) {
            ivMarket.setImageResource(icMarket)
            ivMarket.visibility = View.VISIBLE
            containerVisable = true
        } else {
            ivMarket.visibility = View.GONE
        }

        if (isGang) {
            ivGang.visibility = View.VISIBLE
            containerVisable = true
        } else {
            ivGang.visibility = View.GONE
        }

        if (isKong) {
            ivKong.visibility = View.VISIBLE
            containerVisable = true
        } else {
            ivKong.visibility = View.GONE
        }

        if (isDi) {
            ivDi.visibility = View.VISIBLE
            containerVisable = true
        } else {
            ivDi.visibility = View.GONE
        }

        if (isRong) {
            ivRong.visibility = View.VISIBLE
            containerVisable = true
        } else {
            ivRong.visibility = View.GONE
        }


        if (isHsgt) {
            ivTong.visibility = View.VISIBLE
            containerVisable = true
        } else {
            ivTong.visibility = View.GONE
        }

        // Gives each icon a 4dp right margin, then resets the last visible one to 0 so the row
        // ends flush. The loop stops one short of childCount, so the container's last child keeps
        // its layout margin and is never taken as the last visible icon.
        if (containerVisable) {
            this.findViewById<LinearLayout>(R.id.ll_container).visibility = View.VISIBLE
            var lastVisableView: View? = null
            for (i in 0 until this.findViewById<LinearLayout>(R.id.ll_container).childCount - 1) {
                var itemView = findViewById<LinearLayout>(R.id.ll_container).getChildAt(i)
                (itemView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = DensityUtil.dip2px(context, 4)
                lastVisableView = if (itemView.visibility == View.VISIBLE) itemView else lastVisableView
            }
            (lastVisableView?.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = DensityUtil.dip2px(context, 0)
        } else {
            this.findViewById<LinearLayout>(R.id.ll_container).visibility = View.GONE
        }
    }

    /**
     * Checks run in the order Shanghai, Shenzhen, HK, NYSE, NASDAQ. The method is called only when
     * icMarket is set, so the final 美交所 branch in practice covers US stocks listed on neither NYSE
     * nor NASDAQ.
     */
    fun getMarketName(stock: Stock): String {
        return if (StockUtils.isShMarket(stock)) {
            "上交所"
        } else if (StockUtils.isSzMarket(stock)) {
            "深交所"
        } else if (stock.isHkExchange) {
            "港交所"
        } else if (stock.market == "NYSE") {
            "纽交所"
        } else if (stock.market == "NASDAQ") {
            "纳斯达克"
        } else {
            "美交所"
        }
    }

    /**
     * US is checked before HK, and both before Shanghai and Shenzhen, so a stock matching several
     * gets the first match. A return of -1 means no icon.
     */
    fun getStockMarket(stock: Stock?): Int {
        stock!!.let {
            if (stock.isUsExchange) {
                return R.mipmap.ic_label_dollar
            } else if (stock.isHkExchange) {
                return R.mipmap.ic_label_hk
            } else if (StockUtils.isShMarket(stock) || StockUtils.isSzMarket(stock)) {
                return R.mipmap.ic_label_rmb
            }
        }
        return -1
    }

    /**
     * True only for a logged-in user and a stock whose basicDeposit.initial is non-empty and not
     * "0". The test is a string comparison, so only the exact text "0" counts as zero.
     */
    fun isGang(stock: Stock): Boolean {
        return if (UserHelper.getInstance().isLogin) {
            if (stock.stockDetail == null) {
                false
            } else {
                if (stock.stockDetail.basicDeposit == null) {
                    false
                } else {
                    if (TextUtils.isEmpty(stock.stockDetail.basicDeposit.initial)) {
                        false
                    } else {
                        if (stock.stockDetail.basicDeposit.initial == "0") {
                            false
                        } else {
                            true
                        }
                    }
                }
            }
        } else {
            false
        }
    }

    /**
     * isEtf is stored as an integer, and only 1 means ETF.
     */
    fun isEtf(stock: Stock) = stock.stockDetail != null && stock.stockDetail.isEtf == 1

    /**
     * Requires cfdInfo to exist and tradeAsCfd to be the string "1".
     */
    fun isCfd(stock: Stock): Boolean {
        return stock.stockDetail != null && stock.stockDetail.cfdInfo != null && TextUtils.equals(stock.stockDetail.tradeAsCfd, "1")
    }

    /**
     * Once both detail objects exist, the result comes from shortDetail.canShort. Unlike isGang
     * and isDi, there is no login check.
     */
    fun isZuokong(stock: Stock): Boolean {
        return stock.stockDetail != null && stock.stockDetail.shortDetail != null && stock.stockDetail.shortDetail.canShort()
    }

    /**
     * Always false when logged out; otherwise is_mortgage must be the string "1".
     */
    fun isDi(stock: Stock): Boolean {
        if (!UserHelper.getInstance().isLogin) {
            return false
        } else {
            return stock.stockDetail != null && stock.stockDetail.mortgage != null && TextUtils.equals(stock.stockDetail.mortgage.is_mortgage, "1")
        }
    }

    fun isRong(stock: Stock): Boolean {
        return false
    }

    /**
     * Compares the quotation type that StockUtils derives from marketCode with "is_hsgt".
     */
    fun isHSGTStock(stock: Stock): Boolean {
        return StockUtils.checkQuotationType(stock.marketCode) == "is_hsgt"
    }

    /**
     * Only items with a url navigate; the market, short and Stock Connect rows are built without
     * one.
     */
    fun handleListClick(item: StockLabelItem) {
        if (item.url != null) {
            NuggetNavigationUtil.navigate(context, item.url)
        }
    }

    /**
     * Inner class, so it can reach the bar's members. Clicks on the content view go to
     * StockPopWindowListener, and row taps go to StockPopWindowItemListener with the same data
     * list the adapter shows.
     */
    inner class StockPopWindow(context: Context, data: List<StockLabelBar.StockLabelItem>) : PopupWindow(context) {

        private var list: ListView
        private var adapter: Adapter

        init {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_stock_pop_win, null, false)
            setBackgroundDrawable(null)
            isTouchable = true
            isFocusable = true
            isOutsideTouchable = true
            contentView.setOnClickListener(StockPopWindowListener(this))
            list = contentView.findViewById<View>(R.id.listview) as ListView
            adapter = Adapter(context, data)
            list.adapter = adapter

            list.onItemClickListener = StockPopWindowItemListener(this, data)
        }

        /**
         * Plain list adapter over the label items; item ids are simply the positions.
         */
        inner class Adapter(var context: Context, var data: List<StockLabelItem>) : BaseAdapter() {

            override fun getItem(position: Int): Any {
                return data[position];
            }

            override fun getItemId(position: Int): Long {
                return position.toLong();
            }

            override fun getCount(): Int {
                return data.size;
            }

            /**
             * Reuses convertView when given, otherwise inflates a row and stores a ViewHolder in
             * its tag, so the tag cast below always finds one. icon, title and content must be
             * non-null, but content may be empty.
             */
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                var view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_stock_pop_win, parent, false).apply { tag = ViewHolder(this) }
                val item = getItem(position) as StockLabelItem
                (view.tag as ViewHolder).apply {
                    // The icon resource goes through SkinManager so it follows the current skin.
                    icon.setImageDrawable(SkinManager.getInstance().getMipmap(item.icon!!))
                    tvTitle.text = item.title!!
                    tvContent.text = item.content!!
                    if (TextUtils.isEmpty(item.content)) {
                        tvContent.visibility = View.GONE
                    } else {
                        tvContent.visibility = View.VISIBLE
                    }
                    if (TextUtils.isEmpty(item.url)) {
                        ivMore.visibility = View.GONE
                    } else {
                        ivMore.visibility = View.VISIBLE
                    }
                    // The last row drops its bottom divider; for example, with 3 items only
                    // position 2 hides it.
                    if (position == count - 1) {
                        divider.visibility = View.GONE
                    } else {
                        divider.visibility = View.VISIBLE
                    }
                }

                return view;
            }

            /**
             * Holds the row's views, looked up once when the row is inflated.
             */
            inner class ViewHolder(var view: View) {
                var icon: ImageView = view.findViewById<View>(R.id.iv_label) as ImageView
                var tvTitle: TextView = view.findViewById<View>(R.id.tv_title) as TextView
                var tvContent: TextView = view.findViewById<View>(R.id.tv_content) as TextView
                var ivMore: ImageView = view.findViewById<View>(R.id.iv_more) as ImageView
                var divider: View = view.findViewById<View>(R.id.v_bottom_cut_line)
            }
        }

    }

    /**
     * One popup row: type is one of the TYPE_ constants and icon a mipmap resource id. A null url
     * leaves the row without navigation, and an empty or null url hides its arrow.
     */
    data class StockLabelItem(
            var type: Int?,
            var title: String?,
            var icon: Int?,
            var content: String?,
            var url: String? = null
    )

    /**
     * Type codes stored in StockLabelItem.type.
     */
    companion object {
        const val TYPE_MARKET = 0
        const val TYPE_CFD = 1
        const val TYPE_GANG = 2
        const val TYPE_DI = 3
        const val TYPE_RONG = 4
        const val TYPE_KONg = 5
        const val TYPE_TONG = 6
    }

}
