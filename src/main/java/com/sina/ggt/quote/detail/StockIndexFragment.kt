/*
 * Shows a market index panel that switches between a collapsed bottom bar and an expanded pager of
 * index pages. createPresenter builds the presenter from the Stock that build stores in the
 * arguments. onViewCreated feeds the presenter's category list to the pager adapter and its stock
 * list to the bottom switcher. Expanding the panel moves the pager to the switcher's current
 * position, so the expanded page matches the index shown in the bar.
 */
package com.sina.ggt.quote.detail

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorneza.data.Stock
import com.sina.ggt.NBBaseFragment
import com.sina.ggt.R
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import com.sina.ggt.support.widget.StockIndexViewSwitcher
import com.sina.ggt.widget.tablayout.StripPagerTabLayout

/**
 * 大盘指数
 */
class StockIndexFragment : NBBaseFragment<StockIndexPresenter>(), StockIndexView {

    companion object {
        @JvmStatic
        fun build(stock: Stock): StockIndexFragment {
            val fragment = StockIndexFragment()
            val args = Bundle()
            args.putParcelable(ARG_KEY, stock)
            fragment.arguments = args
            return fragment
        }

        const val ARG_KEY = "stock"

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<View>(R.id.layout_bottom_index).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<LinearLayout>(R.id.ll_stock_index_container).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_bottom_index).visibility = View.GONE
                // Passing false jumps straight to the page without scrolling through the pages in
                // between, so the panel opens on the index that was on the bar.
                requireView().findViewById<ViewPager>(R.id.vp).setCurrentItem(requireView().findViewById<StockIndexViewSwitcher>(R.id.stock_index_vs).currentPos, false)
                SensorsDataHelperUtils.SensorsDataWithElementContent("stock_index")
            }
        })
        // Closing swaps the two visibilities back without touching the pager, so reopening jumps
        // again to whatever index the switcher then shows.
        requireView().findViewById<ImageView>(R.id.iv_close_stock_index).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<LinearLayout>(R.id.ll_stock_index_container).visibility = View.GONE
                requireView().findViewById<View>(R.id.layout_bottom_index).visibility = View.VISIBLE
            }
        })
        val adapter = StockIndexPagerAdapter(childFragmentManager)
        adapter.data = presenter.categryInfo
        requireView().findViewById<ViewPager>(R.id.vp).adapter = adapter
        // Keeps three pages on each side alive, so swiping between the index pages does not
        // recreate their fragments.
        requireView().findViewById<ViewPager>(R.id.vp).offscreenPageLimit = 3
        requireView().findViewById<StripPagerTabLayout>(R.id.tab_layout).setViewPager(requireView().findViewById(R.id.vp))
        requireView().findViewById<StockIndexViewSwitcher>(R.id.stock_index_vs).init(presenter.stockList)
    }

    override fun getLayoutResource(): Int = R.layout.fragment_stock_index

    override fun createPresenter(): StockIndexPresenter {
        // The !! throws if the fragment was not created through build, because the Stock argument
        // is then missing.
        val stock = arguments!!.getParcelable<Stock>(ARG_KEY)
        val model = StockIndexModel(stock)
        return StockIndexPresenter(model, this)
    }
}
