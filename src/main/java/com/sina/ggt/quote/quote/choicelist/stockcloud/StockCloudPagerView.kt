/*
 * Defines the calls the presenter makes on a page: showContent, then showCloudData with the ranked
 * list.
 */
package com.sina.ggt.quote.quote.choicelist.stockcloud

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.StockCloudPlateRankModel

interface StockCloudPagerView : MvpView {

    fun showCloudData(plateRankModel: List<StockCloudPlateRankModel>)

    fun showContent()
}
