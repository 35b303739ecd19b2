/*
 * Shows one plate type's ranking as a numbered list. Once the view exists, the presenter is asked
 * for the data; showCloudData hands the rows to the adapter, and showContent swaps the progress
 * view for the list. A tap on a row adds that plate's stock ranking into the activity's
 * fragment_container, so the host's layout must have that id. The plate type travels in the
 * fragment arguments, which the system keeps when it rebuilds the fragment.
 */
package com.sina.ggt.quote.quote.choicelist.stockcloud

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.brisarex.adapter.recycler.base.RvAdapter
import com.lorneza.StockTextFormat
import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.NBBaseFragment
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.StockCloudPlateRankModel
import com.sina.ggt.quote.quote.choicelist.stockcloud.detail.buildFragment as buildDetailFragment
import com.sina.ggt.utils.getBg
import com.sina.ggt.utils.getPercentColor
import com.sina.ggt.widget.ProgressContent
import com.sina.ggt.widget.ViewHolder

/**
 * One page of the stock cloud: the plate ranking of one plate type (1 industry, 2 concept,
 * 3 region).
 */
class StockCloudPagerFragment : NBBaseFragment<StockCloudPresenter>(), StockCloudPagerView {

    companion object {
        private const val KEY_PLATE_TYPE = "key_plate_type"

        /**
         * Use this rather than the constructor, since only the arguments bundle carries the plate
         * type across recreation.
         */
        fun buildFragment(type: Int) = StockCloudPagerFragment().apply {
            arguments = Bundle().apply { putInt(KEY_PLATE_TYPE, type) }
        }
    }

    private lateinit var adapter: RvAdapter<StockCloudPlateRankModel>

    override fun createPresenter() = StockCloudPresenter(RxModel(), this)

    override fun getLayoutResource() = R.layout.fragment_stock_cloud_pager

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = object : RvAdapter<StockCloudPlateRankModel>(activity, R.layout.item_stock_cloud_plate, null) {
            override fun convert(holder: ViewHolder, t: StockCloudPlateRankModel, position: Int) {
                // The rank is the zero-based row position plus one, so it follows the order the
                // presenter delivered; for example, row 0 shows 1.
                holder.getView<TextView>(R.id.tv_plate_rank).text = (position + 1).toString()
                holder.getView<TextView>(R.id.tv_plate_name).text = t.name
                holder.getView<TextView>(R.id.tv_plate_percent).apply {
                    // Text, colour and background all come from the same upDownPercent, so they
                    // stay in step for each row.
                    text = StockTextFormat.formatPercent(t.upDownPercent, true, 2)
                    setTextColor(getPercentColor(this@StockCloudPagerFragment, t.upDownPercent))
                    background = getBg(this@StockCloudPagerFragment, t.upDownPercent)
                }
                // the plate's stock ranking covers the cloud, and back returns to it
                holder.convertView.setOnClickListener {
                    // Uses the activity's fragment manager rather than this fragment's child
                    // manager, so the detail is placed in the host's container above the whole
                    // cloud.
                    activity.supportFragmentManager.beginTransaction()
                            .add(R.id.fragment_container, buildDetailFragment(t.plateEi, 0, 50, t.name))
                            .addToBackStack(null)
                            .commit()
                }
            }
        }
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.cloud_rv)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        // The progress view stays up until showContent is called; showCloudData fills the list but
        // does not hide the progress view.
        view.findViewById<ProgressContent>(R.id.cloud_pc).showProgress()
        // The fallback of 1 applies only when there are no arguments at all; a bundle that lacks
        // the key gives 0 from getInt.
        presenter.getCloudData(arguments?.getInt(KEY_PLATE_TYPE) ?: 1, 0)
    }

    override fun showCloudData(plateRankModel: List<StockCloudPlateRankModel>) {
        adapter.setDatas(plateRankModel)
    }

    override fun showContent() {
        // The view is null if the result arrives after the view is destroyed, so the safe calls
        // turn a late result into nothing.
        view?.findViewById<ProgressContent>(R.id.cloud_pc)?.showContent()
    }
}
