/*
 * Shows a ranked list of stocks for one plate of the stock cloud. buildFragment packs the request
 * values and a title into the fragment's arguments. onViewCreated reads them back, sets up the
 * list and the screen title, shows a progress state and asks StockCloudDetailPresenter for data.
 * The presenter answers through StockCloudDetailView: showContent hides the progress and
 * showCloudData fills the list. The adapter is assigned before the request is sent, so a response
 * always finds it set.
 */
package com.sina.ggt.quote.quote.choicelist.stockcloud.detail

import android.os.Bundle

private const val KEY_PLAT_EI = "key_plat_ei"
private const val KEY_QRY_TM = "key_qry_tm"
private const val KEY_LMT = "key_lmt"
private const val KEY_TITLE = "key_title"

/**
 * Every value is stored under a private key, so this function is the only way to fill arguments
 * that onViewCreated can read.
 */
fun buildFragment(platEi: Int, qryTm: Int, lmt: Int, title: String) =
        StockCloudDetailFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_PLAT_EI, platEi)
                putInt(KEY_QRY_TM, qryTm)
                putInt(KEY_LMT, lmt)
                putString(KEY_TITLE, title)
            }
        }

/**
 * The stock ranking inside one plate of the stock cloud.
 */
class StockCloudDetailFragment : com.sina.ggt.NBBaseFragment<StockCloudDetailPresenter>(), StockCloudDetailView {

    /**
     * This is lateinit and assigned in onViewCreated. A showCloudData call before that would
     * throw.
     */
    private lateinit var adapter: cn.brisarex.adapter.recycler.base.RvAdapter<com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel>

    override fun createPresenter() = StockCloudDetailPresenter(com.nortevio.mvp.framework.model.RxModel(), this)

    override fun getLayoutResource() = com.sina.ggt.R.layout.fragment_stock_cloud_pager

    override fun onViewCreated(view: android.view.View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter starts with no data. Rows appear only after showCloudData passes a list to
        // setDatas.
        adapter = object : cn.brisarex.adapter.recycler.base.RvAdapter<com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel>(activity, com.sina.ggt.R.layout.item_stock_cloud_plate, null) {
            override fun convert(holder: com.sina.ggt.widget.ViewHolder, t: com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel, position: Int) {
                // The rank comes from the row's position, not from the model, so the server's list
                // order is the ranking. For example, the first item shows "1".
                holder.getView<android.widget.TextView>(com.sina.ggt.R.id.tv_plate_rank).text = (position + 1).toString()
                holder.getView<android.widget.TextView>(com.sina.ggt.R.id.tv_plate_name).text = t.name
                holder.getView<android.widget.TextView>(com.sina.ggt.R.id.tv_plate_price).text = com.lorneza.StockTextFormat.formatNum(t.lastPrice, false, 2)
                holder.getView<android.widget.TextView>(com.sina.ggt.R.id.tv_plate_percent).apply {
                    text = com.lorneza.StockTextFormat.formatPercent(t.upDownPercent, true, 2)
                    // The text colour and the background both come from upDownPercent, so they
                    // change together for rises and falls.
                    setTextColor(com.sina.ggt.utils.getPercentColor(this@StockCloudDetailFragment, t.upDownPercent))
                    background = com.sina.ggt.utils.getBg(this@StockCloudDetailFragment, t.upDownPercent)
                }
            }
        }
        val recyclerView = view!!.findViewById<android.support.v7.widget.RecyclerView>(com.sina.ggt.R.id.cloud_rv)
        recyclerView.layoutManager = android.support.v7.widget.LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        // The screen title comes from the argument set by buildFragment.
        activity?.title = arguments?.getString(KEY_TITLE)
        // The progress state stays until the presenter calls showContent, which it does only for a
        // successful result.
        view.findViewById<com.sina.ggt.widget.ProgressContent>(com.sina.ggt.R.id.cloud_pc).showProgress()
        // If the arguments are missing, both ids fall back to 0 and the request still runs.
        presenter.getCloudDetailData(arguments?.getInt(KEY_PLAT_EI) ?: 0, arguments?.getInt(KEY_QRY_TM) ?: 0)
    }

    override fun showCloudData(modelList: List<com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel>) {
        // This replaces the whole adapter list rather than appending to it.
        adapter.setDatas(modelList)
    }

    override fun showContent() {
        // The safe calls skip this when the view has already been destroyed.
        view?.findViewById<com.sina.ggt.widget.ProgressContent>(com.sina.ggt.R.id.cloud_pc)?.showContent()
    }
}
