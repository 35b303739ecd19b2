/*
 * Lazily loaded fragment that lists a subject's stocks in a RecyclerView wrapped by
 * HeaderAndFooterWrapper, under a sort header (oshw) whose clicks go to the presenter. A caller
 * supplies the list through setStockList, which has the presenter subscribe to the stocks. Updates
 * come back through updateStockData and are applied on the UI thread. A footer is shown only when
 * the user is not Level2 and the caller reports HK stocks. Scrolling switches the header between a
 * shadow and a cut line.
 */
package com.sina.ggt.subject.stock

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.nortevio.mvp.framework.model.RxModel
import com.lorneza.data.Stock
import com.sina.ggt.NBBaseActivity
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.me.UserHelper
import com.sina.ggt.me.login.LoginActivity
import com.sina.ggt.quote.QuoteSortType
import com.sina.ggt.quote.detail.QotationDetailActivity
import com.sina.ggt.quote.optional.interfaces.OptionalStockHeadCallBack
import com.sina.ggt.skin.IThemeResource
import com.sina.ggt.support.fdzq.TradeHelper
import com.sina.ggt.widget.HeaderAndFooterWrapper
import kotlinx.android.synthetic.main.fragment_subject_stock.*

class SubjectStockFragment : NBLazyFragment<SubjectStockPresenter>(), SubjectStockView, OptionalStockHeadCallBack {

    var stockList: ArrayList<Stock> = ArrayList()
    var mHeaderAndFooterWrapper: HeaderAndFooterWrapper? = null
    var footview: View? = null
    private var subjectAdapter: SubjectStockAdapter? = null
    private var haveHkStock: Boolean = false

    // The RecyclerView's adapter is the wrapper, so data changes in the inner adapter must be
    // passed on to it; addFootView registers this observer.
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            mHeaderAndFooterWrapper?.notifyDataSetChanged()
        }
    }

    override fun updateViewPageFragmentTitleBarState(quoteSortType: QuoteSortType) {
        oshw.setCurrentTitleBarRaiseAndDownState(quoteSortType)
    }

    override fun getLayoutResource(): Int = R.layout.fragment_subject_stock

    override fun createPresenter(): SubjectStockPresenter = SubjectStockPresenter(RxModel(), this)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ininView()
        initRecyclerView(activity)
        oshw.setPriceIconNull()
    }

    private fun ininView() {
        oshw.setTabClickListener(this)
    }

    override fun onHeadClick(quoteSortType: QuoteSortType) {
        presenter.checkRaiseAndDownPriceLabel(quoteSortType)
    }

    private fun level2Click() {
        if (!UserHelper.getInstance().isLogin) {
            context.startActivity(LoginActivity.buildIntent(context))
        } else {
            TradeHelper.gotoLevel2UI(activity as NBBaseActivity<*>?)
        }
    }

    private fun changeRvShow(list: ArrayList<Stock>) {
        subjectAdapter?.refreshData(list)
    }

    override fun gotoLevel2() {
        TradeHelper.gotoLevel2UI(activity as NBBaseActivity<*>?)
    }

    // Posts to the UI thread. If the fragment has no activity, the update is dropped.
    override fun updateStockData(list: List<Stock>?) {
        activity?.runOnUiThread { changeRvShow(list as ArrayList<Stock>) }
    }

    // A non-empty list shows content, subscribes the stocks and rechecks the footer. An empty list
    // only shows the empty state and subscribes nothing. This touches pc and the presenter, so the
    // view must already exist.
    fun setStockList(stockList: ArrayList<Stock>, haveHkStock: Boolean) {
        this.haveHkStock = haveHkStock
        this.stockList = stockList
        if (stockList.isNotEmpty()) {
            pc.showContent()
            presenter.subScribeStocks(stockList)
            checkAddFootView()
        } else {
            pc.showEmpty()
        }
    }

    private fun initRecyclerView(activity: FragmentActivity) {
        frv_stock?.apply {
            val layoutManager = LinearLayoutManager(activity)
            frv_stock.layoutManager = layoutManager
        }

        // A row tap opens QotationDetailActivity for that stock.
        subjectAdapter = SubjectStockAdapter(this as IThemeResource).apply {
            listener = {
                this@SubjectStockFragment.activity.startActivity(QotationDetailActivity.buildIntent(this@SubjectStockFragment.activity, it))
            }
        }

        // Must run after subjectAdapter is built, because the wrapper wraps it and the observer is
        // registered on it.
        addFootView()

        frv_stock.adapter = mHeaderAndFooterWrapper

        frv_stock.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                this@SubjectStockFragment.recyclerViewGenerateYOffset(dy)
            }
        })
    }

    private fun recyclerViewGenerateYOffset(dy: Int) {
        // A zero dy leaves the shadow and cut line as they are.
        if (dy == 0 || frv_stock == null) {
            return
        }
        val canScrollDown = frv_stock.canScrollVertically(1)
        val canScrollUp = frv_stock.canScrollVertically(-1)
        // The shadow shows whenever the list can scroll up, or when it can scroll down and dy > 0.
        // At the top with dy < 0, or when the content fits and cannot scroll at all, the else
        // branch shows the cut line instead.
        if (canScrollDown && canScrollUp || !canScrollDown && canScrollUp || canScrollDown && dy > 0) {
            showTabShadow()
            hideTabCutLine()
        } else if (!canScrollDown || dy <= 0) {
            hideTabShadow()
            showTabCutLine()
        }
    }

    private fun hideTabCutLine() {
        if (oshw != null) {
            oshw.hideCutLine()
        }
    }

    private fun showTabCutLine() {
        if (oshw != null) {
            oshw.showCutLine()
        }
    }

    private fun showTabShadow() {
        if (top_shadow != null) {
            top_shadow!!.visibility = View.VISIBLE
        }
    }

    private fun hideTabShadow() {
        if (top_shadow != null) {
            top_shadow!!.visibility = View.INVISIBLE
        }
    }

    private fun addFootView() {
        // Inflated without a parent. LinkMovementMethod makes links in the footer text tappable.
        footview = LayoutInflater.from(activity).inflate(R.layout.item_gg_tab_foot_view, null)
        footview?.findViewById<TextView>(R.id.item_gg_foot_tv)?.apply {
            movementMethod = LinkMovementMethod.getInstance()
        }
        mHeaderAndFooterWrapper = HeaderAndFooterWrapper(subjectAdapter)
        subjectAdapter?.registerAdapterDataObserver(dataObserver)
    }

    // The footer change does not pass through the inner adapter, so the wrapper is notified
    // directly.
    override fun checkFootView() {
        checkAddFootView()
        mHeaderAndFooterWrapper?.notifyDataSetChanged()
    }

    private fun checkAddFootView() {
        // The footersCount check keeps the footer from being added twice. Level2 users, or a list
        // without HK stocks, get no footer.
        if (!UserHelper.getInstance().isLevel2() && haveHkStock) {
            if (mHeaderAndFooterWrapper != null && mHeaderAndFooterWrapper?.footersCount == 0) {
                mHeaderAndFooterWrapper?.addFootView(footview)
            }
        } else {
            mHeaderAndFooterWrapper?.clearFooterView()
        }
    }

    override fun updateStockListHeadPriceState(priceStockSortType: QuoteSortType) {
        oshw.setCurrentTitleBarPriceState(priceStockSortType)
    }

    // Does nothing; price header taps have no effect here.
    override fun onPriceHeadClick(quoteSortType: QuoteSortType) {
    }
}
