package com.sina.ggt.quote.quote.choicelist.stockcloud.detail

import com.nortevio.mvp.framework.d.a_2
import com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel

interface StockCloudDetailView : a_2 {

    /**
     * Only called with the datas of a successful result.
     */
    fun showCloudData(modelList: List<StockCloudPlateDetailRankModel>)

    fun showContent()
}
