package com.sina.ggt.quote.quote.choicelist.stockcloud

import com.nortevio.mvp.framework.d.a_2
import com.sina.ggt.httpprovider.data.StockCloudPlateRankModel

interface StockCloudPagerView : a_2 {

    /**
     * The presenter calls this only after showContent and only for a successful result.
     */
    fun showCloudData(plateRankModel: List<StockCloudPlateRankModel>)

    fun showContent()
}
