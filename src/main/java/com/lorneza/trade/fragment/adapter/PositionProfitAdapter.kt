/*
 * Feeds a grouped RecyclerView with the account's positions, split into three fixed groups. Each
 * group has a header with its profit total and one row per position, and groups 0 and 1 also get a
 * footer. setProducts stores the flat list, and groupProducts sorts it by stock type into
 * hkProducts, usProducts and aShareProducts. All of the library's binding callbacks read only
 * those three lists. Profit figures come from TradeManager quotes at bind time, and
 * refreshMarketItems repaints one market code's on-screen row and header without rebinding. Row
 * actions reach PositionListener as the product's index in the flat list, and that same index keys
 * each row's expanded state.
 */
package com.lorneza.trade.fragment.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.lorneza.StockFormatter
import com.lorneza.StockUtils2
import com.lorneza.trade.R
import com.lorneza.trade.TradeManager
import com.lorneza.trade.account.TradeAccountManager
import com.lorneza.trade.util.NumberUtils
import com.lorneza.trade.view.TradeLossDialog
import com.sina.ggt.httpprovider.data.Product
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import com.sina.ggt.skin.SkinManager
import kotlin.math.abs

/**
 * Keeps its own Context for the profit colour lookups, while showLossDialog uses mContext, which
 * is inherited from the base adapter.
 */
class PositionProfitAdapter(private var context: Context) : GroupedRecyclerViewAdapter(context) {

    /**
     * Flat list in the order given to setProducts. Its indexes are the ids passed to
     * PositionListener and the keys stored in expandedPositions.
     */
    private var products: ArrayList<Product>? = ArrayList()

    /**
     * Receives row actions as flat indexes, which getProduct turns back into products. While it is
     * null, taps on the action buttons do nothing.
     */
    var listener: PositionListener? = null
    /**
     * When false, binding hides every row's action bar and expand marker no matter what
     * expandedPositions holds.
     */
    private var expandable = true
    /**
     * Values returned by getExpandState: 0 means collapsed and 1 means expanded.
     */
    private var collapsedValue = 0
    private val expandedValue = 1
    /**
     * Flat indexes of rows whose action bar is open. toggleExpandState adds an index only when it
     * is absent, so each index appears at most once.
     */
    private val expandedPositions = ArrayList<Int>()

    /**
     * Group views of products, rebuilt by groupProducts. Groups 0, 1 and 2 read hkProducts,
     * usProducts and aShareProducts. Every group-based callback indexes into these lists, never
     * into products.
     */
    private var hkProducts = ArrayList<Product>()
    private var usProducts = ArrayList<Product>()
    private var aShareProducts = ArrayList<Product>()

    /**
     * 检索marketcode 匹配 列表 返回位置
     */
    fun indexOfMarketCode(marketCode: String): Int? {
        // indexOfFirst gives -1 when nothing matches. Both codes are lower-cased, so codes that
        // differ only in letter case count as equal.
        val index: Int? = if (products != null) {
            products?.indexOfFirst {
                it.stock.marketCode.toLowerCase() == marketCode.toLowerCase()
            }
        } else {
            -1
        }
        return index
    }

    /**
     * Repaints, without a notify call, each visible row whose product has the given market code,
     * then recomputes that product's group header. Every matching entry in any of the three lists
     * triggers its own row and header refresh. Rows and headers scrolled out of view are not
     * touched; they show the new quote when they are next bound.
     */
    fun refreshMarketItems(recyclerView: RecyclerView, marketCode: String) {
        for (item in hkProducts) {
            if(item.stock.marketCode.toLowerCase() == marketCode.toLowerCase()){
                bindProductToHolder(recyclerView, item.name, item.disPlayCode, item)
                // The group index passed here must match the list updateGroupProfit sums: 0 for
                // hkProducts, 1 for usProducts, 2 for aShareProducts.
                refreshGroupHeader(recyclerView, 0)
            }
        }
        for (item in usProducts) {
            if(item.stock.marketCode.toLowerCase() == marketCode.toLowerCase()){
                bindProductToHolder(recyclerView, item.name, item.disPlayCode, item)
                refreshGroupHeader(recyclerView, 1)
            }
        }
        for (item in aShareProducts) {
            if(item.stock.marketCode.toLowerCase() == marketCode.toLowerCase()){
                bindProductToHolder(recyclerView, item.name, item.disPlayCode, item)
                refreshGroupHeader(recyclerView, 2)
            }
        }
    }


    /**
     * Finds the attached row whose name and code views show exactly stockName and disPlayCode. It
     * restyles that row through applyItemStyle, which also recomputes its profit from the current
     * quote, and stops at the first match. Header and footer holders have no name view, so get
     * returns null for them and they are passed over. The RecyclerView must use a
     * LinearLayoutManager, otherwise the cast throws ClassCastException.
     */
    fun bindProductToHolder(recyclerView: RecyclerView,
                            stockName: String,
                            disPlayCode: String,
                            product: Product ) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        // Only children currently attached to the layout manager are searched, so a row outside
        // that set is silently left unchanged.
        for (i in 0 until layoutManager.childCount) {
            val holder = recyclerView.getChildViewHolder(layoutManager.getChildAt(i)) as BaseViewHolder
            if (holder.get<TextView>(R.id.list_item_position_name) != null) {
                val dateTxt = holder.get<TextView>(R.id.list_item_position_name)
                // Matching is on displayed text, so it depends on applyItemStyle having written
                // product.name and getDisPlayCode() into these views when the row was bound.
                if (stockName == dateTxt.text.toString()) {
                    if (holder.get<TextView>(R.id.list_item_position_code) != null) {
                        val codeTxt =
                            holder.get<TextView>(R.id.list_item_position_code)
                        if (disPlayCode == codeTxt.text.toString()) {
                            applyItemStyle(holder, product)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a group index to the title that onBindHeaderViewHolder writes into stock_type.
     * refreshGroupHeaderByType finds the header by that text, so these three strings must stay
     * identical to the ones set there. Any other group value does nothing.
     */
    fun refreshGroupHeader(recyclerView: RecyclerView, group: Int) {
        when(group) {
            0 -> {
                refreshGroupHeaderByType(recyclerView, 0, "港股盈亏")
            }
            1 ->{
                refreshGroupHeaderByType(recyclerView, 1, "美股盈亏")
            }
            2 ->{
                refreshGroupHeaderByType(recyclerView, 2, "A股盈亏")
            }
        }
    }

    /**
     * Scans attached holders for the header whose stock_type text equals stockType, then rewrites
     * its total through updateGroupProfit; group selects which list is summed. If that header is
     * not attached, nothing changes until it is rebound.
     */
    fun refreshGroupHeaderByType(recyclerView: RecyclerView, group: Int, stockType: String) {

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        for (i in 0 until layoutManager.childCount) {
            val holder = recyclerView.getChildViewHolder(layoutManager.getChildAt(i)) as BaseViewHolder
            if (holder.get<TextView>(R.id.stock_type) != null) {
                val typeNameTxt = holder.get<TextView>(R.id.stock_type)
                if (stockType == typeNameTxt?.text.toString()) {
                    updateGroupProfit(holder, group)
                    return
                }
            }
        }
    }

    /**
     * The group count is fixed at three even when lists are empty. An empty group shows no header
     * and no rows, but groups 0 and 1 still show a footer.
     */
    override fun getGroupCount(): Int {
        return 3
    }

    /**
     * 判断某个组是否有组头。
     */
    override fun hasHeader(groupPosition: Int): Boolean {
        // A header appears only when its group has at least one product; any index outside 0 to 2
        // has none.
        return when (groupPosition) {
            0 -> hkProducts.size > 0
            1 -> usProducts.size > 0
            2 -> aShareProducts.size > 0
            else -> false
        }
    }

    /**
     * Number of groups that show a header, that is of non-empty groups.
     */
    fun getHeaderCount(): Int {
        // Example: with products only in hkProducts and aShareProducts, groups 0 and 2 have
        // headers, giving 2.
        return (0 until getGroupCount()).count { hasHeader(it) }
    }

    /**
     * 获取组头的资源id。
     */
    override fun getHeaderLayout(groupPosition: Int): Int {
        // All three groups share one header layout; onBindHeaderViewHolder fills in the group's
        // unit label, title and icon.
        return R.layout.trade_position_header
    }

    /**
     * Footers carry no data, so nothing is bound into them.
     */
    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {

    }

    /**
     * Writes the group's unit label, title and icon, then the profit total. A null holder, or a
     * view missing from the layout, is skipped rather than causing a failure. The titles set here
     * are the search keys used by refreshGroupHeader, so changing a title means changing it in
     * both places.
     */
    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {

        when (groupPosition) {
            0 -> {
                if (holder != null) {
                    val increaValueTxt = holder.get<TextView>(R.id.stock_increa_unit)
                    if (increaValueTxt != null) {
                        // The unit label is fixed per group; no currency conversion happens
                        // anywhere in this adapter, so each total is a plain sum of the products'
                        // own price figures.
                        increaValueTxt.text = "(港元)"
                    }
                }
                if (holder != null) {
                    val typeText = holder.get<TextView>(R.id.stock_type)
                    if (typeText != null) {
                        typeText.text = "港股盈亏"
                    }
                }
                if (holder != null) {
                    val typeIcon = holder.get<ImageView>(R.id.stock_icon)
                    if (typeIcon != null) {
                        typeIcon.setImageResource(R.mipmap.hk_icon)
                    }
                }
            }
            1 -> {
                if (holder != null) {
                    val increaValueTxt = holder.get<TextView>(R.id.stock_increa_unit)
                    if (increaValueTxt != null) {
                        increaValueTxt.text = "(美元)"
                    }
                }
                if (holder != null) {
                    val typeText = holder.get<TextView>(R.id.stock_type)
                    if (typeText != null) {
                        typeText.text = "美股盈亏"
                    }
                }
                if (holder != null) {
                    val typeIcon = holder.get<ImageView>(R.id.stock_icon)
                    if (typeIcon != null) {
                        typeIcon.setImageResource(R.mipmap.us_icon)
                    }
                }
            }
            2 -> {
                if (holder != null) {
                    val increaValueTxt = holder.get<TextView>(R.id.stock_increa_unit)
                    if (increaValueTxt != null) {
                        increaValueTxt.text = "(人民币)"
                    }
                }
                if (holder != null) {
                    val typeText = holder.get<TextView>(R.id.stock_type)
                    if (typeText != null) {
                        typeText.text = "A股盈亏"
                    }
                }
                if (holder != null) {
                    val typeIcon = holder.get<ImageView>(R.id.stock_icon)
                    if (typeIcon != null) {
                        typeIcon.setImageResource(R.mipmap.cn_icon)
                    }
                }
            }
        }

        // The total is written last, through the same method that refreshGroupHeaderByType calls,
        // so a live header refresh gives the same text and colour as a full bind.
        updateGroupProfit(holder, groupPosition)
    }

    /**
     * Sums unrealised profit over one group and writes it into the header's stock_increa view,
     * coloured by sign. For each product that has a quote in TradeManager, it adds the last price
     * minus avg_cost, rounded to 3 decimals, times qty times contract_unit. Example: last 10.5,
     * avg_cost 10.0, qty 200 and contract_unit 1 give 0.5 × 200 × 1 = 100. A product without a
     * quote is skipped, and an empty group writes the formatted 0.0.
     */
    fun updateGroupProfit(holder: BaseViewHolder?, groupPosition: Int) {
        var totalProfit = 0.0
        var totalChange = 0.0
        when (groupPosition) {
            0 -> {
                if (hkProducts.size > 0) {
                    for (product in hkProducts) {
                        val qty = product.qty
                        var contractUnit = product.contract_unit
                        var buyPrice = product.avg_cost

                        val stock = TradeManager.getInstance().getStock(product.stock)
                        stock?.let {
                            // The price difference is rounded before multiplying, while
                            // applyItemStyle multiplies the unrounded difference. As a result, the
                            // header can differ slightly from the sum of the row figures. If
                            // getLastPrice returns null, the !! throws NullPointerException.
                            var change = NumberUtils.roundDecimalsValue(StockUtils2.getLastPrice(stock)!! - NumberUtils.toDoubleSafe(buyPrice), 3) * NumberUtils.objectToLong(qty) * NumberUtils.objectToInt(contractUnit)
                            totalChange = totalChange + abs(StockUtils2.getLastPrice(stock)!! * NumberUtils.objectToLong(qty) * NumberUtils.objectToInt(contractUnit))

                            // A last price of 0 or below counts as no quote, and the contribution
                            // becomes 0. Example: last 0, avg_cost 10, qty 100 would otherwise add
                            // a loss of 1000.
                            change = (if (StockUtils2.getLastPrice(stock)!! > 0) change else 0.0)

                            totalProfit = totalProfit + change
                        }
                    }
                }
            }
            1 -> {
                if (usProducts.size > 0) {
                    for (product in usProducts) {
                        val qty = product.qty
                        var contractUnit = product.contract_unit
                        var buyPrice = product.avg_cost

                        val stock = TradeManager.getInstance().getStock(product.stock)
                        stock?.let {
                            var change = NumberUtils.roundDecimalsValue(StockUtils2.getLastPrice(stock)!! - NumberUtils.toDoubleSafe(buyPrice), 3) * NumberUtils.objectToLong(qty) * NumberUtils.objectToInt(contractUnit)
                            totalChange = totalChange + abs(StockUtils2.getLastPrice(stock)!! * NumberUtils.objectToLong(qty) * NumberUtils.objectToInt(contractUnit))

                            change = (if (StockUtils2.getLastPrice(stock)!! > 0) change else 0.0)
                            totalProfit = totalProfit + change
                        }
                    }
                }
            }
            2 -> {
                if (aShareProducts.size > 0) {
                    for (product in aShareProducts) {
                        val qty = product.qty
                        var contractUnit = product.contract_unit
                        var buyPrice = product.avg_cost

                        val stock = TradeManager.getInstance().getStock(product.stock)
                        stock?.let {
                            var change = NumberUtils.roundDecimalsValue(StockUtils2.getLastPrice(stock)!! - NumberUtils.toDoubleSafe(buyPrice), 3) * NumberUtils.objectToLong(qty) * NumberUtils.objectToInt(contractUnit)
                            totalChange = totalChange + abs(StockUtils2.getLastPrice(stock)!! * NumberUtils.objectToLong(qty) * NumberUtils.objectToInt(contractUnit))

                            change = (if (StockUtils2.getLastPrice(stock)!! > 0) change else 0.0)

                            totalProfit = totalProfit + change
                        }
                    }
                }
            }
        }

        // The colour comes from the total's sign through StockFormatter and is resolved by
        // SkinManager, so it follows the active skin.
        if (holder != null) {
            val increaTxt = holder.get<TextView>(R.id.stock_increa)
            if (increaTxt != null) {
                increaTxt.setTextColor(SkinManager.getInstance()
                    .getColor(StockFormatter.getColorForValue(context, totalProfit.toFloat())
                    ))
            }
        }
        if (holder != null) {
            val increaTxt = holder.get<TextView>(R.id.stock_increa)
            if (increaTxt != null) {
                // Formatted with 2 decimals and grouping, unlike the per-row cost and last price,
                // which use 3 decimals.
                increaTxt.text = NumberUtils.formatGrouped(totalProfit, 2)
            }
        }
    }

    /**
     * 获取第几组中的子元素有多少个。
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        // The row count for each group equals the size of that group's list; any other group index
        // gives 0.
        var count = 0
        when (groupPosition) {
            0 -> count = hkProducts.size
            1 -> count = usProducts.size
            2 -> count = aShareProducts.size
            else -> {
            }
        }
        return count
    }

    /**
     * Footers exist for groups 0 and 1 whether or not they have products; group 2 and any other
     * index never get one.
     */
    override fun hasFooter(groupPosition: Int): Boolean {
        var countFlag = false
        when (groupPosition) {
            0 -> countFlag = true
            1 -> countFlag = true
            else -> {
            }
        }
        return countFlag
    }

    override fun getFooterLayout(groupPosition: Int): Int {
        return R.layout.trade_position_footer
    }

    /**
     * Every child uses the same row layout whatever the viewType.
     */
    override fun getChildLayout(viewType: Int): Int {
        return R.layout.list_item_position
    }

    /**
     * Rebuilds the three group lists from products by stock.type: 0 goes to aShareProducts, 1, 5
     * and 6 to hkProducts, and 2, 3 and 4 to usProducts. A product of any other type stays in
     * products and keeps its flat index, but no row shows it. Order within each group follows
     * products. This must run after products changes and before the adapter is notified, because
     * every count and binding reads the group lists.
     */
    fun groupProducts() {
        usProducts.clear()
        aShareProducts.clear()
        hkProducts.clear()
        // Clearing happens first, so a null or empty products leaves all three groups empty.
        if (products != null && products?.size!! > 0) {
            for (product in products!!) {
                when (product.stock.type) {
                    0 -> aShareProducts.add(product)
                    1, 5, 6 -> hkProducts.add(product)
                    2, 3, 4 -> usProducts.add(product)
                }

            }
        }
    }

    /**
     * The position is the flat index into products, not an adapter position, so header and footer
     * rows do not shift it.
     */
    fun getExpandState(position: Int): Int {
        return if (expandedPositions.contains(position)) expandedValue else collapsedValue
    }

    /**
     * Flips the index's membership. Because expandedPositions holds Int, Kotlin's remove here
     * removes the matching element rather than an element at that index.
     */
    fun toggleExpandState(position: Int) {
        if (expandedPositions.contains(position)) {
            expandedPositions.remove(position)
        } else {
            expandedPositions.add(position)
        }
    }

    /**
     * Turns a listener id back into its product. ArrayList.get throws IndexOutOfBoundsException
     * for an index outside the list.
     */
    fun getProduct(position: Int): Product? {
        return products?.get(position)
    }

    /**
     * Counts the flat list, including products that groupProducts put into no group.
     */
    fun getProductCount(): Int? {
        return products?.size
    }

    /**
     * Replaces the flat list with list's elements, regroups them, then redraws everything. It
     * returns the addAll result, which is true when list was non-empty. expandedPositions is left
     * as it is, so open action bars stay tied to indexes rather than to products.
     */
    fun setProducts(list: List<Product>): Boolean? {
        this.products?.clear()
        var flag = this.products?.addAll(list)
        // Regrouping comes before notifyDataSetChanged so the library reads up-to-date counts when
        // it lays out again.
        groupProducts()
        notifyDataSetChanged()
        return flag
    }

    /**
     * Binds one position row. It picks the product from the group list, styles it, restores its
     * expanded state and wires its tap handlers. Each handler captures this bind's position and
     * product, and a recycled holder gets new handlers on every bind.
     */
    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        val product = when (groupPosition) {
            // childPosition indexes the group list. It stays in range as long as groupProducts ran
            // before the last notify, since getChildrenCount reports those same sizes.
            0 -> hkProducts[childPosition]
            1 -> usProducts[childPosition]
            2 -> aShareProducts[childPosition]
            else -> null
        }
        // Flat index of the first element equal to this product. It is the id sent to the listener
        // and the key into expandedPositions. For a group outside 0 to 2, product is null and
        // indexOf gives -1.
        val position = products!!.indexOf(product)
        product?.let {
            applyItemStyle(holder, product)
        }

        // Visibility is set on every bind because holders are recycled and may still show another
        // row's expanded state.
        if (expandable) {
            if (getExpandState(position) == expandedValue) {
                if (holder != null) {
                    val actionLL = holder.get<LinearLayout>(R.id.list_item_position_actions)
                    if (actionLL != null) {
                        actionLL.visibility = View.VISIBLE
                    }
                }
                if (holder != null) {
                    val lineView = holder.get<ImageView>(R.id.list_item_position_expand)
                    if (lineView != null) {
                        lineView.visibility = View.VISIBLE
                    }
                }
            } else {
                if (holder != null) {
                    val actionLL = holder.get<LinearLayout>(R.id.list_item_position_actions)
                    if (actionLL != null) {
                        actionLL.visibility = View.GONE
                    }
                }
                // When collapsed, the marker is INVISIBLE and keeps its space in the row. When the
                // adapter is not expandable, the marker is GONE and takes no space.
                if (holder != null) {
                    val lineView = holder.get<ImageView>(R.id.list_item_position_expand)
                    if (lineView != null) {
                        lineView.visibility = View.INVISIBLE
                    }
                }
            }
        } else {
            if (holder != null) {
                val actionLL = holder.get<LinearLayout>(R.id.list_item_position_actions)
                if (actionLL != null) {
                    actionLL.visibility = View.GONE
                }
            }
            if (holder != null) {
                val lineView = holder.get<ImageView>(R.id.list_item_position_expand)
                if (lineView != null) {
                    lineView.visibility = View.GONE
                }
            }
        }

        if (holder != null && holder.itemView != null) {
            // A tap updates only this holder's views directly, with no notify call. It also
            // records the new state, so a later rebind shows the same thing.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    toggleExpandState(position)
                    if (getExpandState(position) == expandedValue) {
                        if (holder != null) {
                            val actionLL = holder.get<LinearLayout>(R.id.list_item_position_actions)
                            if (actionLL != null) {
                                actionLL.visibility = View.VISIBLE
                            }
                        }
                        if (holder != null) {
                            val lineView = holder.get<ImageView>(R.id.list_item_position_expand)
                            if (lineView != null) {
                                lineView.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        if (holder != null) {
                            val actionLL = holder.get<LinearLayout>(R.id.list_item_position_actions)
                            if (actionLL != null) {
                                actionLL.visibility = View.GONE
                            }
                        }
                        if (holder != null) {
                            val lineView = holder.get<ImageView>(R.id.list_item_position_expand)
                            if (lineView != null) {
                                lineView.visibility = View.INVISIBLE
                            }
                        }
                    }

                }
            })
        }

        if (holder != null) {
            //buy layout
            val buyLayout = holder.get<LinearLayout>(R.id.list_item_position_buy)
            if (buyLayout != null) {
                buyLayout.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // This asset-type test matches the one applyItemStyle uses to grey the buy
                        // button, so a tap on a CfdOnStock row never reaches onBuy.
                        if("CfdOnStock" != product?.asset_type)
                            listener?.onBuy(position)
                    }
                })
            }

        }

        if (holder != null) {
            //sell layout
            val sellLayout = holder.get<LinearLayout>(R.id.list_item_position_sell)
            if (sellLayout != null) {
                sellLayout.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // Same condition as the buy handler: CfdOnStock rows show a greyed sell
                        // button and never call onSell.
                        if("CfdOnStock" != product?.asset_type)
                            listener?.onSell(position)
                    }
                })
            }
        }


        if (holder != null) {
            //close layout
            val closeLayout = holder.get<LinearLayout>(R.id.list_item_position_close)
            if (closeLayout != null) {
                closeLayout.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // onClose fires only for isFuExchange or CfdOnStock products, which are
                        // the rows applyItemStyle gives the active close style.
                        if(product!!.isFuExchange || "CfdOnStock" == product?.asset_type) {
                            listener?.onClose(position)
                        }
                    }
                })
            }
        }

        if (holder != null) {
            //quote layout
            val quoteLayout = holder.get<LinearLayout>(R.id.list_item_position_quote)
            if (quoteLayout != null) {
                quoteLayout.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // The quote action has no product condition and reports every tap.
                        listener?.onQuote(position)
                    }
                })
            }
        }

        if (holder != null) {
            //loss layout
            val quoteLayout = holder.get<LinearLayout>(R.id.list_item_position_loss)
            if (quoteLayout != null) {
                quoteLayout.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // The loss action applies only to products that are neither isHsExchange
                        // nor CfdOnStock, matching the enabled style in applyItemStyle. While the
                        // stored flag is "0", a qualifying tap goes to showLossDialog and sets the
                        // flag to "1". Every later qualifying tap calls onLoss instead.
                        if(!(product == null) && !product!!.isHsExchange && "CfdOnStock" != product?.asset_type){
                            if ("0" == TradeAccountManager.getInstance().getShowLossDialog()) {
                                showLossDialog()
                                TradeAccountManager.getInstance().setShowLossDialog("1")
                            }else {
                                listener?.onLoss(position)
                            }
                        }
                        // The analytics event is sent on every tap, including taps the check above
                        // ignores, and carries the product name, which may be null.
                        SensorsDataHelperUtils.SensorsDataWithElementContent("takeprofit", "contract_name", product?.name)
                    }
                })
            }
        }
    }

    /**
     * Builds a TradeLossDialog titled loss_title, with message order_loss_content and no close
     * button. Touches outside the dialog are ignored. The right button is coloured from
     * cash_change_dialog_btn and has a null handler.
     */
    private fun showLossDialog(){
        val dialog = TradeLossDialog.creatDialog(mContext)
        dialog.setTitle(mContext?.getString(R.string.loss_title))
        dialog.showCloseButton(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage(R.string.order_loss_content)
        dialog.setRightButtonInfo("我已了解", mContext.getResources().getColor(R.color.cash_change_dialog_btn), null)
    }

    /**
     * Fills every field of a position row and computes its per-row profit. It is called both when
     * a row is bound and from bindProductToHolder for live refreshes. Each condition therefore
     * sets the same views in both branches, so a recycled holder cannot keep another product's
     * colours, clickability or visibility. The sections run in order: exchange badge, buy and
     * sell, close, loss action, text fields, asset tag, then the quote figures.
     */
    private fun applyItemStyle(holder: BaseViewHolder?, product: Product) {
        // The badge checks isUsExchange, then isHkExchange, then isFuExchange, and anything else
        // gets the hs background. A product with more than one flag set takes the first match.
        if(product.isUsExchange) {
            if (holder != null) {
                val exTxt = holder.get<TextView>(R.id.list_item_position_exchange)
                if (exTxt != null) {
                    exTxt.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_bg_exchange_us))
                }
            }
        }else if(product.isHkExchange) {
            if (holder != null) {
                val exTxt = holder.get<TextView>(R.id.list_item_position_exchange)
                if (exTxt != null) {
                    exTxt.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_bg_exchange_hk))
                }
            }
        }else if(product.isFuExchange) {
            if (holder != null) {
                val exTxt = holder.get<TextView>(R.id.list_item_position_exchange)
                if (exTxt != null) {
                    exTxt.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_bg_exchange_qh))
                }
            }
        }else {
            if (holder != null) {
                val exTxt = holder.get<TextView>(R.id.list_item_position_exchange)
                if (exTxt != null) {
                    exTxt.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_bg_exchange_hs))
                }
            }
        }

        //判断是否是cfd股票（不能买入、卖出）
        if("CfdOnStock" == product.asset_type){
            //buy
            if (holder != null) {
                val buyIcon = holder.get<ImageView>(R.id.buy_icon)
                if (buyIcon != null) {
                    buyIcon.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_gray_buy_gray))
                }
            }
            if (holder != null) {
                val buyTxt = holder.get<TextView>(R.id.buy_text)
                if (buyTxt != null) {
                    buyTxt.setTextColor(SkinManager.getInstance().getColor(R.color.close_color))
                }
            }
            if (holder != null) {
                val buyLayout = holder.get<LinearLayout>(R.id.list_item_position_buy)
                if (buyLayout != null) {
                    buyLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_common_rect_selector_gray))
                }
            }
            //sell
            if (holder != null) {
                val sellIcon = holder.get<ImageView>(R.id.sell_icon)
                if (sellIcon != null) {
                    sellIcon.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_gray_sell_gray))
                }
            }
            if (holder != null) {
                val sellTxt = holder.get<TextView>(R.id.sell_text)
                if (sellTxt != null) {
                    sellTxt.setTextColor(SkinManager.getInstance().getColor(R.color.close_color))
                }
            }
            if (holder != null) {
                val sellLayout = holder.get<LinearLayout>(R.id.list_item_position_sell)
                if (sellLayout != null) {
                    sellLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_common_rect_selector_gray))
                }
            }
            if (holder != null) {
                val sellLayout = holder.get<LinearLayout>(R.id.list_item_position_sell)
                if (sellLayout != null) {
                    sellLayout.setClickable(false)
                }
            }
            if (holder != null) {
                val buyLayout = holder.get<LinearLayout>(R.id.list_item_position_buy)
                if (buyLayout != null) {
                    buyLayout.setClickable(false)
                }
            }
        }else{
            //buy
            if (holder != null) {
                val buyIcon = holder.get<ImageView>(R.id.buy_icon)
                if (buyIcon != null) {
                    buyIcon.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_gray_buy))
                }
            }
            if (holder != null) {
                val buyTxt = holder.get<TextView>(R.id.buy_text)
                if (buyTxt != null) {
                    buyTxt.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_title))
                }
            }
            if (holder != null) {
                val buyLayout = holder.get<LinearLayout>(R.id.list_item_position_buy)
                if (buyLayout != null) {
                    buyLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_common_rect_selector))
                }
            }
            //sell
            if (holder != null) {
                val sellIcon = holder.get<ImageView>(R.id.sell_icon)
                if (sellIcon != null) {
                    sellIcon.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_gray_sell))
                }
            }
            if (holder != null) {
                val sellTxt = holder.get<TextView>(R.id.sell_text)
                if (sellTxt != null) {
                    sellTxt.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_title))
                }
            }
            if (holder != null) {
                val sellLayout = holder.get<LinearLayout>(R.id.list_item_position_sell)
                if (sellLayout != null) {
                    sellLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_common_rect_selector))
                }
            }
            if (holder != null) {
                val sellLayout = holder.get<LinearLayout>(R.id.list_item_position_sell)
                if (sellLayout != null) {
                    sellLayout.setClickable(true)
                }
            }
            if (holder != null) {
                val buyLayout = holder.get<LinearLayout>(R.id.list_item_position_buy)
                if (buyLayout != null) {
                    buyLayout.setClickable(true)
                }
            }
        }

        //判断是否能平仓
        if(!product.isFuExchange && "CfdOnStock" != product.asset_type){
            //close
            if (holder != null) {
                val closeIcon = holder.get<ImageView>(R.id.close_icon)
                if (closeIcon != null) {
                    closeIcon.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_close_gray))
                }
            }
            if (holder != null) {
                val closeTxt = holder.get<TextView>(R.id.close_text)
                if (closeTxt != null) {
                    closeTxt.setTextColor(SkinManager.getInstance().getColor(R.color.close_color))
                }
            }
            if (holder != null) {
                val closeLayout = holder.get<LinearLayout>(R.id.list_item_position_close)
                if (closeLayout != null) {
                    closeLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_common_rect_selector_gray))
                }
            }
            if (holder != null) {
                val closeLayout = holder.get<LinearLayout>(R.id.list_item_position_close)
                if (closeLayout != null) {
                    closeLayout.setClickable(false)
                }
            }
        }else{
            //close
            if (holder != null) {
                val closeIcon = holder.get<ImageView>(R.id.close_icon)
                if (closeIcon != null) {
                    closeIcon.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_close))
                }
            }
            if (holder != null) {
                val closeTxt = holder.get<TextView>(R.id.close_text)
                if (closeTxt != null) {
                    closeTxt.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_title))
                }
            }
            if (holder != null) {
                val closeLayout = holder.get<LinearLayout>(R.id.list_item_position_close)
                if (closeLayout != null) {
                    closeLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_common_rect_selector))
                }
            }
            if (holder != null) {
                val closeLayout = holder.get<LinearLayout>(R.id.list_item_position_close)
                if (closeLayout != null) {
                    closeLayout.setClickable(true)
                }
            }
        }

        //判断是否能止盈止损
        if(!product.isHsExchange && "CfdOnStock" != product.asset_type){
            //loss
            if (holder != null) {
                val lossIcon = holder.get<ImageView>(R.id.trade_loss_icon)
                if (lossIcon != null) {
                    lossIcon.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_gray_loss))
                }
            }
            if (holder != null) {
                val lossTxt = holder.get<TextView>(R.id.trade_loss_text)
                if (lossTxt != null) {
                    lossTxt.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_title))
                }
            }
            if (holder != null) {
                val lossLayout = holder.get<LinearLayout>(R.id.list_item_position_loss)
                if (lossLayout != null) {
                    lossLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_common_rect_selector))
                }
            }
            if (holder != null) {
                val lossLayout = holder.get<LinearLayout>(R.id.list_item_position_loss)
                if (lossLayout != null) {
                    lossLayout.setClickable(true)
                }
            }
        }else{
            //loss
            if (holder != null) {
                val lossIcon = holder.get<ImageView>(R.id.trade_loss_icon)
                if (lossIcon != null) {
                    lossIcon.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_gray_loss_gray))
                }
            }
            if (holder != null) {
                val lossTxt = holder.get<TextView>(R.id.trade_loss_text)
                if (lossTxt != null) {
                    lossTxt.setTextColor(SkinManager.getInstance().getColor(R.color.close_color))
                }
            }
            if (holder != null) {
                val lossLayout = holder.get<LinearLayout>(R.id.list_item_position_loss)
                if (lossLayout != null) {
                    lossLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_common_rect_selector_gray))
                }
            }
            if (holder != null) {
                val lossLayout = holder.get<LinearLayout>(R.id.list_item_position_loss)
                if (lossLayout != null) {
                    lossLayout.setClickable(false)
                }
            }
        }

        // Text fields come straight from the product. qty is shown as its raw value, and avg_cost
        // is formatted with grouping and 3 decimals.
        if (holder != null) {
            val lossIcon = holder.get<TextView>(R.id.list_item_position_exchange)
            if (lossIcon != null) {
                lossIcon.text = product.exchange
            }
        }
        if (holder != null) {
            val lossIcon = holder.get<TextView>(R.id.list_item_position_name)
            if (lossIcon != null) {
                lossIcon.text = product.name
            }
        }
        if (holder != null) {
            val lossIcon = holder.get<TextView>(R.id.list_item_position_code)
            if (lossIcon != null) {
                lossIcon.text = product.getDisPlayCode()
            }
        }
        if (holder != null) {
            val lossIcon = holder.get<TextView>(R.id.list_item_position_posi)
            if (lossIcon != null) {
                lossIcon.text = product.qty
            }
        }
        if (holder != null) {
            val lossIcon = holder.get<TextView>(R.id.list_item_position_cost)
            if (lossIcon != null) {
                lossIcon.text = NumberUtils.formatGroupedString(product.avg_cost, 3)
            }
        }

        // The asset tag is visible only for CfdOnStock products and removed from the layout for
        // all others.
        if("CfdOnStock" == product.asset_type) {
            if (holder != null) {
                val lossIcon = holder.get<TextView>(R.id.list_item_position_asset)
                if (lossIcon != null) {
                    lossIcon.visibility = View.VISIBLE
                }
            }
        }else{
            if (holder != null) {
                val lossIcon = holder.get<TextView>(R.id.list_item_position_asset)
                if (lossIcon != null) {
                    lossIcon.visibility = View.GONE
                }
            }
        }

        // Per-row P/L needs a quote from TradeManager. Without one, the block below is skipped and
        // the change, rate, last and value fields are cleared.
        var isFu = product.isFuExchange
        // The quote comes from TradeManager at bind time, so a live refresh through
        // bindProductToHolder picks up the latest price.
        var stock = TradeManager.getInstance().getStock(product.stock)
        if (stock == null && holder != null) {
            holder.get<TextView>(R.id.list_item_position_change)?.text = ""
            holder.get<TextView>(R.id.list_item_position_rate)?.text = ""
            holder.get<TextView>(R.id.list_item_position_last)?.text = ""
            holder.get<TextView>(R.id.list_item_position_value)?.text = ""
        }
        stock?.let {
            val qty = NumberUtils.objectToLong(product.qty)
            // A last price of 0 or below is treated as no usable quote. The row then shows zero
            // change and zero rate in the neutral colour instead of a loss of the whole cost.
            if (StockUtils2.getLastPrice(stock)!! > 0) {
                var change = StockUtils2.getLastPrice(stock)!! - NumberUtils.toDoubleSafe(product.avg_cost)
                // qty is signed, and a negative qty flips the sign of percent. Example: avg_cost
                // 10, last 9, qty -100 and contract_unit 1 give change -1, percent -10 × -1 = 10,
                // and profit -1 × -100 × 1 = 100. The profit needs no extra flip because qty
                // already carries the sign.
                var percent = change * 100 / NumberUtils.toDoubleSafe(product.avg_cost) * if (qty > 0) 1 else -1
                var profit = change * qty
                profit = profit * NumberUtils.objectToInt(product.contract_unit)

                if (holder != null) {
                    val changeTxt = holder.get<TextView>(R.id.list_item_position_change)
                    if (changeTxt != null) {
                        // Both change and rate are coloured by the sign of profit, not of change,
                        // so a falling price on a negative qty shows in the gain colour.
                        changeTxt.setTextColor(SkinManager.getInstance().getColor(StockFormatter.getColorForValue(context, profit.toFloat())))
                    }
                }
                if (holder != null) {
                    val percentTxt = holder.get<TextView>(R.id.list_item_position_rate)
                    if (percentTxt != null) {
                        percentTxt.setTextColor(SkinManager.getInstance().getColor(StockFormatter.getColorForValue(context, profit.toFloat())))
                    }
                }
                if (holder != null) {
                    val changeTxt = holder.get<TextView>(R.id.list_item_position_change)
                    if (changeTxt != null) {
                        changeTxt.setText(NumberUtils.formatSigned(profit, 2))
                    }
                }
                if (holder != null) {
                    val percentTxt = holder.get<TextView>(R.id.list_item_position_rate)
                    if (percentTxt != null) {
                        percentTxt.setText(NumberUtils.formatPercent(percent, 2))
                    }
                }
                if (holder != null) {
                    val lastTxt = holder.get<TextView>(R.id.list_item_position_last)
                    if (lastTxt != null) {
                        lastTxt.text = NumberUtils.formatGrouped(StockUtils2.getLastPrice(stock), 3)
                    }
                }
                // For isFuExchange products the value column is future_initial × |qty|; for all
                // others it is last × qty × contract_unit. Example: future_initial 5000 and qty -3
                // give 15000, while last 10.5, qty 200 and contract_unit 1 give 2100.
                if (isFu) {
                    var contractUnit = NumberUtils.toDoubleSafe(product.future_initial)
                    if (holder != null) {
                        val lastTxt = holder.get<TextView>(R.id.list_item_position_value)
                        if (lastTxt != null) {
                            lastTxt.text = NumberUtils.formatGrouped(contractUnit * abs(qty), 2)
                        }
                    }
                } else {
                    if (holder != null) {
                        val lastTxt = holder.get<TextView>(R.id.list_item_position_value)
                        if (lastTxt != null) {
                            lastTxt.text =  NumberUtils.formatGrouped(StockUtils2.getLastPrice(stock)!! * qty * NumberUtils.objectToInt(product.contract_unit), 2)
                        }
                    }
                }
            } else {
                if (holder != null) {
                    val changeTxt = holder.get<TextView>(R.id.list_item_position_change)
                    if (changeTxt != null) {
                        changeTxt.setTextColor(SkinManager.getInstance().getColor(StockFormatter.getColorForValue(context, (0.0).toFloat())))
                    }
                }
                if (holder != null) {
                    val percentTxt = holder.get<TextView>(R.id.list_item_position_rate)
                    if (percentTxt != null) {
                        percentTxt.setTextColor(SkinManager.getInstance().getColor(StockFormatter.getColorForValue(context, (0.0).toFloat())))
                    }
                }
                if (holder != null) {
                    val changeTxt = holder.get<TextView>(R.id.list_item_position_change)
                    if (changeTxt != null) {
                        // The change text is the formatted zero, since 0.0 × qty is 0 for any qty.
                        changeTxt.text = NumberUtils.formatSignedSafe(0.0 * qty, 2)
                    }
                }
                if (holder != null) {
                    val percentTxt = holder.get<TextView>(R.id.list_item_position_rate)
                    if (percentTxt != null) {
                        percentTxt.setText(NumberUtils.formatPercent(0.0, 2))
                    }
                }
                if (holder != null) {
                    val lastTxt = holder.get<TextView>(R.id.list_item_position_last)
                    if (lastTxt != null) {
                        lastTxt.text = NumberUtils.formatGroupedSafe(StockUtils2.getLastPrice(stock), 3)
                    }
                }
                if (isFu) {
                    var contractUnit = NumberUtils.toDoubleSafe(product.future_initial)
                    if (holder != null) {
                        val lastTxt = holder.get<TextView>(R.id.list_item_position_value)
                        if (lastTxt != null) {
                            lastTxt.text = NumberUtils.formatGrouped(contractUnit * abs(qty), 2)
                        }
                    }
                } else {
                    if (holder != null) {
                        val lastTxt = holder.get<TextView>(R.id.list_item_position_value)
                        if (lastTxt != null) {
                            lastTxt.text =  NumberUtils.formatGroupedSafe(NumberUtils.toDoubleSafe(NumberUtils.formatGrouped(StockUtils2.getLastPrice(stock), 3)) * qty * NumberUtils.objectToInt(product.contract_unit), 2)
                        }
                    }
                }
            }
        }
    }

    /**
     * Callbacks for the row actions. Each id is the product's flat index in products, so
     * getProduct(id) recovers it. onBuy, onSell, onClose and onLoss fire only under the asset
     * conditions checked in onBindChildViewHolder, while onQuote always fires.
     */
    interface PositionListener {
        fun onBuy(id: Int)
        fun onSell(id: Int)
        fun onClose(id: Int)
        fun onLoss(id: Int)
        fun onQuote(id: Int)
    }

}
