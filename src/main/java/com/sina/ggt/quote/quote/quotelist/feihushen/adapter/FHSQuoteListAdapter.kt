/*
 * A multi-type RecyclerView adapter for a grouped quote list: a strip of index tiles, collapsible
 * group headers (industry groups and one AH premium group), and stock rows under them. convert
 * picks a binder by each item's runtime class. The binders fill views using theme colours and
 * icons and pass taps to the public listener lambdas. Full refreshes are held back while the list
 * is moving or a row is pressed. refreshStocks then only sets needRefresh, and the scroll listener
 * added in init runs that refresh once scrolling settles. Row touch listeners keep isFingerDown
 * current, and dividers are reset whenever a row is attached.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.USIndex
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorneza.PriceFormatter
import com.lorneza.StockTextFormat
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.sina.ggt.NBApplication
import com.sina.ggt.R
import com.sina.ggt.quote.quote.item.AhLevel0
import com.sina.ggt.quote.quote.item.AhLevel1
import com.sina.ggt.quote.quote.item.FHSLevel0
import com.sina.ggt.quote.quote.item.FHSLevel1
import com.sina.ggt.quote.quote.item.FHSTopLevel1
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import com.sina.ggt.skin.IThemeResource
import com.sina.ggt.utils.StockUtils
import com.sina.ggt.widget.QuoteRectangleLayout

/**
 * The RecyclerView passed in is observed for scroll state, which decides whether refreshStocks may
 * redraw at once; themeResource supplies every colour and icon drawn here.
 */
class FHSQuoteListAdapter constructor(data: MutableList<MultiItemEntity>, recycleview: RecyclerView, private val themeResource: IThemeResource) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Mirrors the last state seen by the scroll listener; the initial 0 equals
     * RecyclerView.SCROLL_STATE_IDLE, so refreshes are allowed before any scrolling.
     */
    private var recycleviewScrollState: Int = 0
    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL by the touch listeners on
     * index tiles and industry stock rows.
     */
    private var isFingerDown = false
    /**
     * Set when refreshStocks had to postpone; cleared only after the scroll listener performs the
     * postponed notifyDataSetChanged.
     */
    private var needRefresh = false
    private var recycleview: RecyclerView
    var usIndexClickListener: ((USIndex) -> Unit)? = null
    var hkIndexClickListener: ((HKIndex) -> Unit)? = null
    /**
     * Called with the group's Industry when the right-hand area of an industry group header is
     * tapped.
     */
    var titleClickListener: ((Industry) -> Unit)? = null
    /**
     * Receives the Stock for a tapped index tile (converted with toStock), the HK stock of a
     * tapped AH row, or the stock of a tapped industry row.
     */
    var itemClickListener: ((Stock) -> Unit)? = null


    init {
        // Runs a postponed refresh only when scrolling reaches idle, a refresh is pending and no
        // finger is on a row; otherwise the flag stays set for a later state change.
        recycleview.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                recycleviewScrollState = newState
                if(recycleviewScrollState == RecyclerView.SCROLL_STATE_IDLE && needRefresh && !isFingerDown){
                    notifyDataSetChanged()
                    needRefresh = false
                }
            }
        })

        this.recycleview = recycleview
        // Each number must match the item type reported by the entities in data, since
        // BaseMultiItemQuickAdapter picks the layout by that value.
        addItemType(1, R.layout.item_group_fhs)

        //普通项
        addItemType(2, R.layout.item_quote_list)

        //AH榜名称行
        addItemType(4, R.layout.item_group_ah)

        //AH榜详情行
        addItemType(5, R.layout.item_ah_list)
        //沪深主页，指数顶部
        addItemType(3, R.layout.item_quote_top_fhs)
    }

    private val TAG = "FHSQuoteListAdapter"


    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        // Kotlin smart-casts item in each branch, so the matching convertTitle or
        // convertNormalChild overload is chosen; items of any other class are left unbound.
        when (item) {
            is AhLevel0 -> {
                //顶部hk ha 榜标题
                convertTitle(holder, item)
            }
            is AhLevel1 -> {
                //ah榜item
                convertNormalChild(holder, item)
            }
            is FHSLevel0 -> {
                //fhs榜标题
                convertTitle(holder, item)
            }
            is FHSLevel1 -> {
                //fhs榜详情item
                convertNormalChild(holder, item)
            }
            is FHSTopLevel1 -> {
                //顶部ggt榜item
                convertFHSTopChild(holder, item)
            }
        }
    }

    /**
     * Pairs the i-th child of fhs_top_index with indexList[i], so indexList must hold at least as
     * many entries as the layout has children, and every child must be a QuoteRectangleLayout.
     */
    private fun convertFHSTopChild(holder: BaseViewHolder?, item: FHSTopLevel1) {
        holder?.getView<LinearLayout>(R.id.fhs_top_index)?.let {
            for (i in 0..it.childCount - 1) {
                val indexData = item.indexList[i]
                // One colour, chosen from the sign of upDrop, is shared by the price and change
                // texts so both read as rising or falling together.
                val textColor = themeResource.getThemeColor(StockTextFormat.getColorIndex(NBApplication.from() as Context, indexData.upDrop.toFloat()))
                (it.getChildAt(i) as QuoteRectangleLayout).stockNameText.text = indexData.name
                // Prices and changes use 3 decimals unless the market is "sh" or "sz" in any
                // letter case, e.g. "SZ" gives 2; the percentage always uses 2.
                var decimalLength = 3
                if (indexData.market.equals("sh", true) || indexData.market.equals("sz", true)) {
                    decimalLength = 2
                }
                (it.getChildAt(i) as QuoteRectangleLayout).currentPriceText.text = StockTextFormat.formatPrice(indexData.price, false, decimalLength)
                (it.getChildAt(i) as QuoteRectangleLayout).currentPriceText.setTextColor(textColor)
                (it.getChildAt(i) as QuoteRectangleLayout).upDownText.text = StockTextFormat.formatChange(indexData.upDrop, false, decimalLength, true)
                (it.getChildAt(i) as QuoteRectangleLayout).upDownText.setTextColor(textColor)
                (it.getChildAt(i) as QuoteRectangleLayout).upDownPercentText.text = StockTextFormat.formatPercent(indexData.upDropPercent, false, 2)
                (it.getChildAt(i) as QuoteRectangleLayout).upDownPercentText.setTextColor(textColor)
                (it.getChildAt(i) as QuoteRectangleLayout).setOnClickListener(View.OnClickListener {
                    itemClickListener?.invoke(indexData.toStock())
                })
                (it.getChildAt(i) as QuoteRectangleLayout).setOnTouchListener(View.OnTouchListener { _, event ->
                    // track touches so list refreshes wait until the finger is lifted
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> isFingerDown = true
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isFingerDown = false
                    }
                    // Returning false leaves the event unconsumed, so the click listener set above
                    // still fires.
                    false
                })
            }
        }
    }

    /**
     * Fills an AH row with the HK and A-share prices and percentages and the premium. Each price
     * text takes the colour returned by its percentage binder so price and percent match.
     */
    private fun convertNormalChild(holder: BaseViewHolder?, item: AhLevel1) {
        holder?.getView<TextView>(R.id.tv_code)?.setText(item.ahInfo.name)
        holder?.let {
            val tvHPrice: TextView = it.getView(R.id.tv_h_price)
            val tvHp: TextView = it.getView(R.id.tv_h_percent)
            val tvAp: TextView = it.getView(R.id.tv_a_price)
            val tvAP: TextView = it.getView(R.id.tv_a_percent)
            val tvRate: TextView = it.getView(R.id.tv_ah_price)
            val hkStock = item.ahInfo.hk_stock
            val hsStock = item.ahInfo.hs_stock
            bindStockCurrentPrice(tvHPrice, hkStock)
            tvHPrice.setTextColor(bindStockUpDownPercent(tvHp, hkStock))
            bindStockCurrentPrice(tvAp, hsStock)
            tvAp.setTextColor(bindStockUpDownPercent(tvAP, hsStock))
            // The premium is formatted with 2 decimals, unlike the 3 used for the two prices.
            tvRate.text = PriceFormatter.formatPrice(item.ahInfo.premium, 2)
            it.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // An analytics event carrying the pair's name is sent before the HK stock is
                    // handed to itemClickListener.
                    SensorsDataHelperUtils.SensorsDataWithElementContent("quotation_all_shg_ha", "contract_name", item.ahInfo.name)
                    itemClickListener?.let {
                        it(item.ahInfo.hk_stock)
                    }
                }
            })
        }
    }

    /**
     * Binds an industry stock row. The view with id tv_code receives the name and tv_name receives
     * the symbol; the whole row reports taps and touches.
     */
    private fun convertNormalChild(holder: BaseViewHolder?, item: FHSLevel1) {
        val tvStockName = holder?.getView<TextView>(R.id.tv_code)
        val tvStockPrice = holder?.getView<TextView>(R.id.tv_price)
        val tvStockCode = holder?.getView<TextView>(R.id.tv_name)
        val tvStockPercent = holder?.getView<TextView>(R.id.tv_rate_change)
        val ivIcon = holder?.getView<ImageView>(R.id.iv_icon)
        tvStockName?.text = item.result.name
        tvStockCode?.text = item.result.symbol
        bindIconImageView(ivIcon, item.result)
        bindStockCurrentPrice(tvStockPrice, item.result)
        bindStockUpDownPercent(tvStockPercent, item.result)
        holder?.itemView?.tag = item.result.symbol
        holder?.itemView?.setOnClickListener(View.OnClickListener {
            itemClickListener?.invoke(item.result)
        })
        holder?.itemView?.setOnTouchListener(View.OnTouchListener { _, event ->
            // track touches so list refreshes wait until the finger is lifted
            when (event.action) {
                MotionEvent.ACTION_DOWN -> isFingerDown = true
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isFingerDown = false
            }
            false
        })
    }

    /**
     * The US check runs first, then HK, then Shanghai and Shenzhen via StockUtils; when none
     * match, or stock is null, no drawable is set on the view.
     */
    private fun bindIconImageView(view: ImageView?, stock: Stock?) {
        if (stock?.isUsExchange == true) {
            view?.setImageDrawable(themeResource.getThemeMipmap(R.mipmap.ggt_item_label_us))
        } else if (stock?.isHkExchange == true) {
            view?.setImageDrawable(themeResource.getThemeMipmap(R.mipmap.ggt_item_label_hk))
        } else if (stock != null) {
            if (StockUtils.isShMarket(stock)) {
                view?.setImageDrawable(themeResource.getThemeMipmap(R.mipmap.ggt_item_label_sh))
            } else if (StockUtils.isSzMarket(stock)) {
                view?.setImageDrawable(themeResource.getThemeMipmap(R.mipmap.ggt_item_label_sz))
            }
        }
    }

    /**
     * Missing quote or statistics data become 0f before reaching formatChangePercent. The colour
     * comes from the stock itself through getColorIndex. view must be non-null, since both !!
     * operators throw otherwise. The chosen colour is returned so callers can tint a matching
     * price.
     */
    private fun bindStockUpDownPercent(view: TextView?, stock: Stock?): Int {
        val dynaQuotation = stock?.dynaQuotation
        val statisticsInfo = stock?.statistics
        val lastPrice = if (stock != null && dynaQuotation != null) dynaQuotation.lastPrice.toFloat() else 0f
        val preClosePrice = if (stock != null && statisticsInfo != null) statisticsInfo.preClosePrice.toFloat() else 0f
        val changePercent = StockTextFormat.formatChangePercent(lastPrice, preClosePrice, 2)
        val percentColor = themeResource.getThemeColor(StockTextFormat.getColorIndex(view?.context!!, stock))
        view!!.text = changePercent
        view.setTextColor(percentColor)
        return percentColor
    }

    private fun bindStockCurrentPrice(view: TextView?, stock: Stock?) {
        val dynaQuotation = stock?.dynaQuotation
        // A null stock or quote shows 0.0; all stock prices here use 3 decimals.
        val price = if (stock != null && dynaQuotation != null) dynaQuotation.lastPrice else 0.0
        val formatPrice = StockTextFormat.formatPrice(price, false, 3)
        view?.text = formatPrice
    }


    /**
     * Resets the divider each time a row is attached, because a recycled view may still show the
     * visibility set for another row.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder?) {
        super.onViewAttachedToWindow(holder)
        // A null holder throws here; a position outside data, such as -1 for a row without a
        // position, ends the method without touching the view.
        val position = holder?.adapterPosition ?: throw NullPointerException()
        if (position < 0 || data.size <= position) {
            return
        }
        val multipleItem = data[position]
        //下面的是重置
        holder?.getView<View>(R.id.view_divider)?.let { divider ->
            if (multipleItem is FHSLevel1) {
                setNormalChildDivider(divider, multipleItem.isLastInGroup)
            }
            if(multipleItem is AhLevel1){
                setNormalChildDivider(divider, multipleItem.isLastInGroup)
            }

        }
    }

    /**
     * INVISIBLE rather than GONE keeps the divider's space, so the last row of a group keeps the
     * same height as the rows above it.
     */
    private fun setNormalChildDivider(view: View, isLastInGroup: Boolean) {
        view.visibility = if (isLastInGroup) View.INVISIBLE else View.VISIBLE
    }


    /**
     * The right area reports the industry, the left area toggles the group, and the state icon
     * shows open or closed.
     */
    private fun convertTitle(holder: BaseViewHolder?, item: FHSLevel0) {
        holder?.getView<TextView>(R.id.tv_group_title)?.setText(item.industry.name)
        holder?.getView<View>(R.id.view_right_click)?.setOnClickListener(View.OnClickListener {
            titleClickListener?.invoke(item.industry)
        })
        holder?.getView<ImageView>(R.id.iv_state)?.setImageDrawable(if (item.isExpanded) themeResource.getThemeMipmap(R.mipmap.ggt_quote_main_ic_group_state_open) else themeResource.getThemeMipmap(R.mipmap.ggt_quote_main_ic_group_state_close))
        holder?.getView<View>(R.id.view_left_click)?.setOnClickListener(View.OnClickListener {
            // The position is read at tap time rather than bind time because expanding or
            // collapsing groups above shifts rows; a null holder cancels the tap.
            val position = holder?.adapterPosition ?: return@OnClickListener
            if (item.isExpanded) collapse(position) else expand(position)
        })
    }

    /**
     * In the AH header both click areas toggle the group, and the sort bar is shown only while it
     * is expanded.
     */
    private fun convertTitle(holder: BaseViewHolder?, item: AhLevel0) {
        holder?.getView<TextView>(R.id.tv_group_title)?.setText("AH溢价榜")
        holder?.getView<View>(R.id.view_right_click)?.setOnClickListener(View.OnClickListener {
            // indexOf scans data for this item on every tap and gives -1 if the item is no longer
            // in the list.
            val position = data.indexOf(item)
            if (item.isExpanded) collapse(position) else expand(position)
        })
        holder?.getView<View>(R.id.ll_sort)?.visibility = if (item.isExpanded) View.VISIBLE else View.GONE
        holder?.getView<ImageView>(R.id.iv_state)?.setImageDrawable(if (item.isExpanded) themeResource.getThemeMipmap(R.mipmap.ggt_quote_main_ic_group_state_open) else themeResource.getThemeMipmap(R.mipmap.ggt_quote_main_ic_group_state_close))
        holder?.getView<View>(R.id.view_left_click)?.setOnClickListener(View.OnClickListener {
            val position = holder?.adapterPosition ?: return@OnClickListener
            if (item.isExpanded) collapse(position) else expand(position)
        })
    }


    /**
     * Redraws only row 0, so the index strip item has to stay first in data.
     */
    fun refreshTopIndexes() {
        notifyItemChanged(0)
    }

    /**
     * Redraws at once only if the list is idle and untouched; otherwise it marks the refresh as
     * pending for the scroll listener registered in init.
     */
    fun refreshStocks(){
        if (recycleviewScrollState == RecyclerView.SCROLL_STATE_IDLE && !isFingerDown) {
            //列表滚动静止和没有手指触摸的情况下，就刷新
            notifyDataSetChanged()
        }else {
            needRefresh = true
        }
    }



}
