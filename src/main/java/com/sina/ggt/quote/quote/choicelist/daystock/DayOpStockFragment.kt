/*
 * Shows two lists of daily stock picks, one for US stocks and one for SH/SZ stocks, each starting
 * empty and filled later. onViewCreated builds both lists and then shows a progress state, and the
 * presenter from createPresenter pushes rows in through showUsData and showCnData, with
 * showContent ending the progress state. Both adapters bind the same row layout: a badge for the
 * top three rows, name, market label, symbol, score times 100, last price and a theme-colored
 * change percent. Tapping a row sends a tracking event, then opens the stock's detail screen.
 */
package com.sina.ggt.quote.quote.choicelist.daystock

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.brisarex.adapter.recycler.base.RvAdapter
import com.lorneza.StockTextFormat
import com.lorneza.data.Stock
import com.sina.ggt.NBApplication
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.quote.detail.QotationDetailActivity
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.widget.ViewHolder
import kotlinx.android.synthetic.main.fragment_day_op.view.*

class DayOpStockFragment(): NBLazyFragment<DayOpStockPrensenter>(){
    // Null until initCnRv runs, so showCnData before that is a silent no-op.
    private var mCnAdapter: RvAdapter<Stock>? = null

    private var usAdapter: RvAdapter<Stock>? = null

    // Empty list handed to usAdapter as its initial data.
    var usStockList = arrayListOf<Stock>()

    var cnStocktList= arrayListOf< Stock>()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_day_op, container, false)
    }

    // Both adapters are created before the progress state is shown, so data delivered afterwards
    // has somewhere to go; initUsRv and initCnRv read the inflated view, so they cannot run before
    // this callback.
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUsRv()
        initCnRv()
        this.view.day_pc.justShowProgress()
    }

    // Reads the fragment's view directly, so it must only run while the view exists.
    fun showContent(){
        view.day_pc.showContent()
    }

    override fun createPresenter(): DayOpStockPrensenter {
        return DayOpStockPrensenter(com.nortevio.mvp.framework.model.RxModel(),this)
    }

    // An empty list is ignored, leaving any rows already shown in place.
    fun showUsData(mSubjectBeanList: List<Stock>){
        if (mSubjectBeanList.isNotEmpty()){
            usAdapter?.setDatas(mSubjectBeanList)
        }
    }

    fun showCnData(mSubjectBeanList: List<Stock>){
        if (mSubjectBeanList.isNotEmpty()){
            mCnAdapter?.setDatas(mSubjectBeanList)
        }
    }

    private fun initCnRv(){
        // This layout manager refuses vertical scrolling, so the list itself never scrolls.
        val layoutManager = object :LinearLayoutManager(activity){
            override fun canScrollVertically(): Boolean = false
        }
        view.day_op_cn_rv.layoutManager = layoutManager
        mCnAdapter = object : RvAdapter<Stock>(activity, R.layout.item_day_op_stock_rv, cnStocktList) {
            override fun convert(holder: ViewHolder, t: Stock, position: Int) {
                // badge for the top three positions
                val rank = holder.getView<ImageView>(R.id.day_iv_tag)
                // Rows are recycled, so the else branch clears the image; without it a reused row
                // could keep a badge from position 0, 1 or 2.
                when (position) {
                    0 -> rank.setImageResource(R.mipmap.invalid_name0)
                    1 -> rank.setImageResource(R.mipmap.invalid_name1)
                    2 -> rank.setImageResource(R.mipmap.invalid_name2)
                    else -> rank.setImageDrawable(null)
                }
                val name = holder.getView<TextView>(com.lorneza.trade.R.id.stock_name)
                name.text = t.name

                val logo = holder.getView<ImageView>(R.id.item_stock_type)
                // Only SZ and SH set a label; any other market keeps whatever image the recycled
                // view last held.
                if (t.market == "SZ") {
                    logo.setImageResource(R.mipmap.ggt_item_label_sz)
                } else if (t.market == "SH") {
                    logo.setImageResource(R.mipmap.ggt_item_label_sh)
                }

                val score = holder.getView<TextView>(R.id.tv_day_op_invest)
                // The score is scaled by 100 and formatted with no decimals, e.g. a score of 0.87
                // is shown as 87.
                score.text = StockTextFormat.formatPrice(t.score * 100, false, 0)

                // The last row hides its bottom divider; INVISIBLE keeps the row's height
                // unchanged. If the adapter were null, the comparison with a null count is false
                // and the divider stays visible.
                if (position == this@DayOpStockFragment.mCnAdapter?.itemCount?.minus(1)) {
                    val cutLine = holder.getView<View>(R.id.v_bottom_cut_line)
                    cutLine.visibility = View.INVISIBLE
                } else {
                    holder.getView<View>(R.id.v_bottom_cut_line).visibility = View.VISIBLE
                }
                val code = holder.getView<TextView>(R.id.stock_code)
                // With a null symbol the code view keeps its previous text, which on a recycled
                // row belongs to another stock.
                if (null != t.symbol) {
                    code.text = t.symbol
                }

                // The text color comes from the theme, keyed by the value StockTextFormat.getThemeColorKey returns for this
                // stock.
                val color: Int = this@DayOpStockFragment.getThemeColor(StockTextFormat.getThemeColorKey(NBApplication.from(), t))
                val lastPrice = holder.getView<TextView>(R.id.tv_day_op_last_price)
                val priceChange = holder.getView<TextView>(R.id.tv_day_op_price_change)
                // A stock with no quotation shows a last price of 0.0, formatted with three
                // decimals.
                val dLastPrice = if (t.dynaQuotation == null) 0.0 else t.dynaQuotation.lastPrice
                lastPrice.text = StockTextFormat.formatPrice(dLastPrice, false, 3)
                priceChange.text = StockTextFormat.formatChangePercent(t)
                priceChange.setTextColor(color)
            }
        }
        view.day_op_cn_rv.adapter = mCnAdapter
        mCnAdapter?.let {
            it.setOnItemClickListener(
                object : RvAdapter.OnItemClickListener<Stock> {
                    override fun onItemClick(
                        parent: ViewGroup?,
                        view: View,
                        t: Stock,
                        position: Int,
                    ) {
                        // The click is tracked under the A-share label before the detail screen is
                        // opened.
                        SensorsDataWithElementContent("A股", t.code)
                        activity.startActivity(
                            QotationDetailActivity.buildIntent(activity, t)
                        )
                    }

                    override fun onItemLongClick(
                        parent: ViewGroup?,
                        view: View,
                        t: Stock,
                        position: Int,
                    ): Boolean {
                        // Returning false leaves long presses unconsumed.
                        return false
                    }
                })

        }
    }


    // Sets up the US list like the SH/SZ list, except that every row gets the US label and the
    // divider is set before the name.
    private fun initUsRv(){
        val layoutManager = object :LinearLayoutManager( activity){
            override fun canScrollVertically(): Boolean = false
        }
        view.day_op_us_rv.layoutManager = layoutManager
        usAdapter = object : RvAdapter<Stock>(activity, R.layout.item_day_op_stock_rv, usStockList) {
            override fun convert(holder: ViewHolder, t: Stock, position: Int) {
                // badge for the top three positions
                val rank = holder.getView<ImageView>(R.id.day_iv_tag)
                when (position) {
                    0 -> rank.setImageResource(R.mipmap.invalid_name0)
                    1 -> rank.setImageResource(R.mipmap.invalid_name1)
                    2 -> rank.setImageResource(R.mipmap.invalid_name2)
                    else -> rank.setImageDrawable(null)
                }

                // Same rule as the other list: the final row's divider is hidden, every other
                // row's is shown again after recycling.
                if (position == this@DayOpStockFragment.usAdapter?.itemCount?.minus(1)) {
                    val cutLine = holder.getView<View>(R.id.v_bottom_cut_line)
                    cutLine.visibility = View.INVISIBLE
                } else {
                    holder.getView<View>(R.id.v_bottom_cut_line).visibility = View.VISIBLE
                }

                val name = holder.getView<TextView>(com.lorneza.trade.R.id.stock_name)
                name.text = t.name
                val logo = holder.getView<ImageView>(R.id.item_stock_type)
                logo.setImageResource(R.mipmap.ggt_item_label_us)
                val code = holder.getView<TextView>(R.id.stock_code)
                // A null symbol leaves the recycled view's previous code text in place.
                if (null != t.symbol) {
                    code.text = t.symbol
                }

                val score = holder.getView<TextView>(R.id.tv_day_op_invest)
                // Scaled by 100 with no decimals, as in the SH/SZ list.
                score.text = StockTextFormat.formatPrice(t.score * 100, false, 0)

                val color: Int = this@DayOpStockFragment.getThemeColor(StockTextFormat.getThemeColorKey(NBApplication.from(), t))
                val lastPrice = holder.getView<TextView>(R.id.tv_day_op_last_price)
                val priceChange = holder.getView<TextView>(R.id.tv_day_op_price_change)
                // A missing quotation falls back to 0.0, shown with three decimals.
                val dLastPrice = if (t.dynaQuotation == null) 0.0 else t.dynaQuotation.lastPrice
                lastPrice.text = StockTextFormat.formatPrice(dLastPrice, false, 3)
                priceChange.text = StockTextFormat.formatChangePercent(t)
                priceChange.setTextColor(color)
            }
        }
        view.day_op_us_rv.adapter= usAdapter
        usAdapter?.let {
            it.setOnItemClickListener(object : RvAdapter.OnItemClickListener<Stock>{
                override fun onItemClick(parent: ViewGroup?, view: View, t: Stock, position: Int) {
                    // Tracks the click under the US label, then opens the detail screen for the
                    // tapped stock.
                    SensorsDataWithElementContent("美股",t.code)
                    activity.startActivity(QotationDetailActivity.buildIntent(activity,t))
                }

                // Not consumed, so a long press falls through to default handling.
                override fun onItemLongClick(parent: ViewGroup?, view: View, t: Stock, position: Int): Boolean {
                    return false
                }

            })
        }
    }

    // Sends a "NativeAppClick" event with a fixed title, the stock code as "symbol", and the
    // caller's market label as the element content.
    private fun SensorsDataWithElementContent(AOrUS: String,code:String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withTitle("每日优股")
            .withParam("symbol",code)
            .withElementContent(AOrUS).track()
    }
}
