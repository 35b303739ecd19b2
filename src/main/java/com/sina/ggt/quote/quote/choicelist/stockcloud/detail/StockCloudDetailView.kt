/*
 * Callbacks the presenter uses to show the loaded ranking and leave the progress state.
 */
package com.sina.ggt.quote.quote.choicelist.stockcloud.detail

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel

interface StockCloudDetailView : MvpView {

    fun showCloudData(modelList: List<StockCloudPlateDetailRankModel>)

    fun showContent()
}
