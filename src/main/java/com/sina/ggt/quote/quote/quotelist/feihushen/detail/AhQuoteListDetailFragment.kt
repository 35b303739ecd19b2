/*
 * Shows the AH stock list in a list fragment backed by AhListPresenter and FHSQuoteListModel.
 * Three header tabs sort the loaded items in place by H price, A price or premium. Each tab
 * toggles its own arrow and resets the other two, so at most one arrow shows a direction. The
 * click handlers are attached before the first load starts, and every data update resets all three
 * arrows.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import android.os.Bundle
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.ggt.R
import com.sina.ggt.quote.detail.QotationDetailActivity
import com.sina.ggt.quote.quote.quotelist.StockSortUtils
import com.sina.ggt.quote.quote.quotelist.feihushen.FHSQuoteListModel
import com.sina.ggt.quote.quote.quotelist.feihushen.adapter.FHSQuoteListAdapter
import com.sina.ggt.support.fragment.BaseListFragment
import com.sina.ggt.widget.ahsort.SortArrowView

class AhQuoteListDetailFragment : BaseListFragment<AhListPresenter, MultiItemEntity>(), AhListView {

    override fun getLayoutResource(): Int {
        return R.layout.fragment_ah_list;
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Load-more is turned off because the presenter fetches the whole list in one request.
        canLoadMore = false
        super.onCreate(savedInstanceState)
    }


    override fun createPresenter(): AhListPresenter {
        return AhListPresenter(FHSQuoteListModel(), this)
    }

    override fun createAdapter(): BaseQuickAdapter<MultiItemEntity, *> {
        val dataList = ArrayList<MultiItemEntity>()
        // recyclerView must already exist when the adapter is created, or the non-null assertion
        // throws; a row click opens the quote detail screen for that item.
        val adapter = FHSQuoteListAdapter(dataList, recyclerView!!, this)
        adapter.itemClickListener = {
            startActivity(QotationDetailActivity.buildIntent(activity, it))
        }
        return adapter;
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.tab_h).setOnClickListener {
            val adapter = adapter;
            // On an empty list nothing happens, so the arrow is not toggled either.
            if (adapter!!.itemCount > 0) {
                // toggleStatus gives the arrow's new state: state 2 maps to sort mode 0 and any
                // other state to 1. The cast assumes every adapter item is an AhLevel1, which the
                // presenter's mapping provides.
                var status = requireView().findViewById<SortArrowView>(R.id.arrow_h).toggleStatus();
                StockSortUtils.sortItemByHStockPrice(
                    adapter.data as MutableList<com.sina.ggt.quote.quote.item.AhLevel1>,
                    if (status == 2) 0 else 1
                )
                // The sort reorders adapter.data in place, so the whole list is redrawn.
                adapter.notifyDataSetChanged()
                // Clearing the other arrows keeps only the active column marked.
                requireView().findViewById<SortArrowView>(R.id.arrow_a).reset();
                requireView().findViewById<SortArrowView>(R.id.arrow_ah).reset();
            }
        }

        requireView().findViewById<LinearLayout>(R.id.tab_a).setOnClickListener {
            val adapter = adapter;
            if (adapter!!.itemCount > 0) {
                var status = requireView().findViewById<SortArrowView>(R.id.arrow_a).toggleStatus();
                StockSortUtils.sortItemByAStockPrice(
                    adapter.data as MutableList<com.sina.ggt.quote.quote.item.AhLevel1>,
                    if (status == 2) 0 else 1
                )
                adapter.notifyDataSetChanged()
                requireView().findViewById<SortArrowView>(R.id.arrow_h).reset();
                requireView().findViewById<SortArrowView>(R.id.arrow_ah).reset();
            }
        }

        requireView().findViewById<LinearLayout>(R.id.tab_ah).setOnClickListener {
            val adapter = adapter;
            if (adapter!!.itemCount > 0) {
                var status = requireView().findViewById<SortArrowView>(R.id.arrow_ah).toggleStatus();
                StockSortUtils.sortItemByPremium(
                    adapter.data as MutableList<com.sina.ggt.quote.quote.item.AhLevel1>,
                    if (status == 2) 0 else 1
                )
                adapter.notifyDataSetChanged()
                requireView().findViewById<SortArrowView>(R.id.arrow_a).reset();
                requireView().findViewById<SortArrowView>(R.id.arrow_h).reset();
            }
        }

        // The first load starts only after all tab listeners are set.
        presenter.loadData(false)
    }

    /**
     * The arrows are reset on every update so they do not claim an order for newly delivered data.
     */
    override fun updateData(list: List<MultiItemEntity>, isRefresh: Boolean) {
        super.updateData(list, isRefresh)
        requireView().findViewById<SortArrowView>(R.id.arrow_a).reset();
        requireView().findViewById<SortArrowView>(R.id.arrow_ah).reset();
        requireView().findViewById<SortArrowView>(R.id.arrow_h).reset();
    }
}
