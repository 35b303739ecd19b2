/*
 * Shows a pull-to-refresh list of stocks for a day count. The day count defaults to 5, survives
 * recreation through saved state, and is copied into the presenter. A pull posts
 * StrikeHkStockRefreshEvent and asks the presenter to load. Results arrive in updateData, which
 * ends the refresh and replaces the adapter's data. Header taps on oshw reset the other sort
 * column to Normal and ask the presenter to check. The presenter then reports header states and
 * sorted rows back through the listener callbacks.
 */
package com.sina.ggt.newhome.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorneza.data.Stock
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.eventbus.StrikeHkStockRefreshEvent
import com.sina.ggt.newhome.model.StrikeHsStockListModel
import com.sina.ggt.newhome.presenter.StrikeHkStockListPresenter
import com.sina.ggt.quote.QuoteSortType
import com.sina.ggt.quote.detail.QotationDetailActivity
import com.sina.ggt.quote.optional.adapter.OpticalStockListAdapter
import com.sina.ggt.quote.optional.interfaces.OptionalStockHeadCallBack
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import com.sina.ggt.utils.StockUtils
import com.sina.ggt.widget.HeaderRefreshView

import kotlinx.android.synthetic.main.fragment_strikehsstocklist.*

import org.greenrobot.eventbus.EventBus

/**
 * 股票内容列表
 * */
class StrikeHsStockListFragment : NBLazyFragment<StrikeHkStockListPresenter>(), StrikeHkStockListView, OptionalStockHeadCallBack {
    /**
     * Default used when neither bundle holds KEY_DAY. createPresenter copies this value, so it
     * must be set before the presenter exists.
     */
    var day: Int = 5
    var adapter: OpticalStockListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        //恢复存储的参数
        if (null != savedInstanceState) {
            day = savedInstanceState.getInt(KEY_DAY, 5)
        } else {
            day = arguments.getInt(KEY_DAY, 5)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        //保存参数，重建时恢复
        outState?.apply {
            this.putInt(KEY_DAY, day)
        }
    }

    /**
     * Resetting the price header to Normal first keeps only one column showing a sort direction.
     * The presenter then decides the change column's new state and reports it through
     * onRaiseDownStateChanged.
     */
    override fun onHeadClick(type: QuoteSortType?) {
        oshw.setCurrentTitleBarPriceState(QuoteSortType.Normal)
        presenter.checkRaiseAndDownPriceLabel(type)
    }

    /**
     * Mirror of onHeadClick: the change-percent header is cleared, and the presenter reports back
     * through onPriceStateChanged.
     */
    override fun onPriceHeadClick(type: QuoteSortType?) {
        oshw.setCurrentTitleBarRaiseAndDownState(QuoteSortType.Normal)
        presenter.checkPriceLabel(type)
    }

    override fun onRaiseDownStateChanged(type: QuoteSortType) {
        oshw.setCurrentTitleBarRaiseAndDownState(type)
    }

    override fun onPriceStateChanged(type: QuoteSortType) {
        oshw.setCurrentTitleBarPriceState(type)
    }

    /**
     * Sorted rows go through updateData, which also ends any pending pull-to-refresh.
     */
    override fun onStockDataSortChanged(data: MutableList<Stock>) {
        updateData(data)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_strikehsstocklist, null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRefreshHeader()
        // The refresh header is set up before the list and adapter, and then oshw is wired so its
        // taps reach onHeadClick and onPriceHeadClick.
        rc.layoutManager = LinearLayoutManager(activity)
        adapter = OpticalStockListAdapter(this).apply {
            setContainerClickListener(object : OpticalStockListAdapter.ContainerClickListener {
                override fun onItemClick(position: Int) {
                    // Tracks the tapped stock's name together with the day count as the tab value.
                    SensorsDataHelperUtils.SensorsDataWithElementContent("zhiji_stock", "contract_name",
                            adapter?.getItem(position)?.name, "tab_type", day.toString())

                    // US index rows are converted with createUSIndexFromUSStock and HK index rows
                    // with createHKIndexFromHKStock before opening the detail page. The US check
                    // runs first, and any other row is opened as-is.
                    if (StockUtils.isUSIndex(adapter?.getItem(position)?.marketCode)) {
                        activity.startActivity(QotationDetailActivity.buildIntent(activity, StockUtils.createUSIndexFromUSStock(adapter?.getItem(position))))
                    } else if (StockUtils.isHKIndex(adapter?.getItem(position)?.marketCode)) {
                        activity.startActivity(QotationDetailActivity.buildIntent(activity, StockUtils.createHKIndexFromHKStock(adapter?.getItem(position))))
                    } else {
                        activity.startActivity(QotationDetailActivity.buildIntent(activity, adapter?.getItem(position)))
                    }
                }
            })
        }
        rc.adapter = adapter
        oshw.setTabClickListener(this)
    }

    private fun initRefreshHeader() {
        refreshLayout.setRefreshHeader(HeaderRefreshView(context))
        // Only pull-down refresh is used, and loading more is turned off.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The event is posted before the reload, so other subscribers learn about the pull
                // even though this list reloads only its own data.
                EventBus.getDefault().post(StrikeHkStockRefreshEvent())
                presenter.loadData()
            }
        })
    }

    override fun createPresenter(): StrikeHkStockListPresenter {
        return StrikeHkStockListPresenter(StrikeHsStockListModel(), this).apply {
            // The presenter gets a copy, so changing day afterwards does not change what the
            // presenter loads.
            this.day = this@StrikeHsStockListFragment.day
        }
    }

    override fun updateData(data: MutableList<Stock>) {
        // finishRefresh runs on every data update, including sort changes where no pull is in
        // progress.
        refreshLayout.finishRefresh()
        adapter?.resetDataModel(data)
    }

    fun setRefreshEnable(canPull: Boolean) {
        // The null-safe call makes this a no-op when the layout's refresh view is not available.
        refreshLayout?.setEnableRefresh(canPull)
    }

    companion object {
        const val KEY_DAY = "key_day"

        /**
         * Stores only the day count, and onCreate reads it back with a default of 5.
         */
        fun create(day: Int): StrikeHsStockListFragment {
            val b = Bundle()
            b.putInt(KEY_DAY, day)
            return StrikeHsStockListFragment().apply { arguments = b }
        }
    }
}
